package org.zennelin.activities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zennelin.AppTestCase;
import org.zennelin.host.AppHost;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startLoadsConfigAndShowsPetitions() {
        AppHost.launch(AppHost.launcherIntent());
        String screen = AppHost.screenText();
        assertTrue(screen, screen.contains("Free public Wi-Fi in the town square"));
    }
}
