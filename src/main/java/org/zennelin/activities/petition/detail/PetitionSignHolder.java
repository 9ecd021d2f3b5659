/*
 * Shows the signing row of the petition detail: a confirmation once the petition is signed, or
 * otherwise a form with name, email and comment fields and a sign button. The config's
 * user-information flag decides whether the name and email fields appear; when the flag is off,
 * the button offers one-touch signing instead. A click passes the petition id and the current
 * field texts to the navigator, which carries out the signing.
 */
package org.zennelin.activities.petition.detail;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.inject.Inject;

import org.zennelin.R;
import org.zennelin.activities.ActivityNavigator;
import org.zennelin.apiclient.model.User;

import roboguice.inject.InjectView;

public class PetitionSignHolder extends PetitionDetailHolder implements View.OnClickListener{

    @InjectView(R.id.textView)
    private TextView textView;

    @InjectView(R.id.input_comment)
    private EditText commentText;

    @InjectView(R.id.input_name)
    private EditText nameText;

    @InjectView(R.id.input_email)
    private EditText emailText;

    @InjectView(R.id.sign)
    private Button signButton;

    @InjectView(R.id.unsigned_container)
    private ViewGroup unsignedContainer;

    @InjectView(R.id.user_information_container)
    private ViewGroup userInformationContainer;

    @Inject
    private ActivityNavigator activityNavigator;

    protected PetitionSignHolder(View container) {
        super(container);
        // The button background is tinted green by multiplying its drawable. The holder itself is
        // the click listener, so onClick must check the view id.
        int btnColor = context.getResources().getColor(R.color.textGreen);
        signButton.getBackground().setColorFilter(btnColor,PorterDuff.Mode.MULTIPLY);
        signButton.setOnClickListener(this);
    }

    @Override
    protected void updateViews() {
        // A missing config counts as user information disabled.
        boolean userInformationEnabled = (config != null && config.isUserInformationEnabled());
        // Every view is first reset to visible and the button to its default label, because a
        // rebound holder can switch state and each branch below only hides what it does not need.
        signButton.setText(R.string.sign);
        textView.setVisibility(View.VISIBLE);
        unsignedContainer.setVisibility(View.VISIBLE);
        userInformationContainer.setVisibility(View.VISIBLE);

        if (userInformationEnabled) {
            if(petition.isPetitionSigned()){
                textView.setVisibility(View.VISIBLE);
                unsignedContainer.setVisibility(View.GONE);
                textView.getBackground().setColorFilter(adapter.getTextColor(detailItem, R.color.textGreen),PorterDuff.Mode.MULTIPLY);
                textView.setText(R.string.sign_ok);
            }else{
                textView.setVisibility(View.GONE);
                unsignedContainer.setVisibility(View.VISIBLE);

                // Known user values fill the fields, and an empty name or email keeps what the
                // user already typed. A field stays editable when its value is missing or when the
                // user id equals User.USER_SIGN_ID.
                if(user != null){
                    nameText.setText(Strings.isNullOrEmpty(user.getName()) ? nameText.getText().toString() : user.getName());
                    emailText.setText(Strings.isNullOrEmpty(user.getEmail()) ? emailText.getText().toString() : user.getEmail());
                    nameText.setEnabled(Strings.isNullOrEmpty(user.getName()) || user.getId() == User.USER_SIGN_ID);
                    emailText.setEnabled(Strings.isNullOrEmpty(user.getEmail()) || user.getId() == User.USER_SIGN_ID);
                }else{
                    // Without a user, both fields are cleared on each bind, and any typed text is
                    // lost.
                    nameText.setText("");
                    emailText.setText("");
                }

            }
        } else {
            if(petition.isPetitionSigned()){
                textView.setVisibility(View.VISIBLE);
                unsignedContainer.setVisibility(View.GONE);
                textView.getBackground().setColorFilter(adapter.getTextColor(detailItem, R.color.textGreen),PorterDuff.Mode.MULTIPLY);
                textView.setText(R.string.sign_ok);
            }else{
                // The name and email inputs are hidden here, yet onClick still sends whatever text
                // those hidden fields hold.
                signButton.setText(R.string.sign_with_one_touch);
                unsignedContainer.setVisibility(View.VISIBLE);
                userInformationContainer.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            }

        }
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.sign) {
            // Each field's text goes through String.valueOf, so an empty field is sent as an empty
            // string.
            activityNavigator.navigateToSignPetition(getPetition().getId(), String.valueOf(emailText.getText()),
                    String.valueOf(nameText.getText()), String.valueOf(commentText.getText()));
        }
    }
}
