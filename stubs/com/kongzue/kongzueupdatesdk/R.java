package com.kongzue.kongzueupdatesdk;

/**
 * Stand-in for the resource class of the Kongzue update SDK (not served): its one string that the app shows,
 * defined in src/main/res/values/strings_stubs.xml and looked up by name in the app's resources.
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static int common_already_download_background = id("string", "common_already_download_background");

        private string() {
        }
    }

    static int id(String type, String name) {
        try {
            android.content.Context app = (android.content.Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? 0 : app.getResources().getIdentifier(name, type, app.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }
}
