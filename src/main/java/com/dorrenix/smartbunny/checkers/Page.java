/*
 * Game page that animates the main menu's text size on the main entry template and runs the app's
 * page transition once a template loads.
 */
package com.dorrenix.smartbunny.checkers;

import com.dorrenix.smartbunny._gamebase.GenericPage;
import com.dorrenix.smartbunny._gamebase.MiscUtil;
import com.dorrenix.smartbunny._gamebase.pagetransition.PageTransition;

public class Page extends GenericPage {
    /**
     * Static, so all Page instances share one animation clock and it is not reset when a new page
     * is created.
     */
    private static float elapsedTime    = 0.0f;

    public Page(App app) {
        super(app);
    }

    @Override
    public void preRender(float frameTime) {
        String tmpName = getTemplateName();

        if (tmpName.indexOf("MainEntry.txt") != -1) {
            MiscUtil.changeSpriteTextSize(getScene("MainMenu"), 16, elapsedTime);
            elapsedTime += frameTime;
        }
    }

    @Override
    public void templateOnLoad() {
        super.templateOnLoad();
        PageTransition.performTransition(this, pApp.transitionMode);
    }
}
