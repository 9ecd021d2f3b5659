// Stand-in for the Facebook SDK's CallbackManager. The stand-in login answers its callback directly
// (LoginManager keeps the latest registered callback), so activity results carry nothing for it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
