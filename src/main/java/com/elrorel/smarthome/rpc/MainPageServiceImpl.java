/*
 * Returns the user to MainActivity. Each entry point posts a sticky ToMainEvent carrying an index
 * chosen by that method, and some also store sceneIndex. It then starts MainActivity and finishes
 * every other activity in AuxApp.activities, so the back stack is reduced to the main screen.
 * goMainLogin does this from the current activity and then starts a login flow.
 */
package com.elrorel.smarthome.rpc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormelor.AuxApp;
import com.dormelor.event.FineEventBus;
import com.dormelor.utils.SpHelper;
import com.elrorel.event.ToMainEvent;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.v2.index.LoginManager;
import com.elrorel.smarthome.activity.passport.v2.index.LoginRegisterPage;
import com.elrorel.smarthome.app.MyApplication;

public class MainPageServiceImpl implements MainPageService {
    @Override
    public void init(Context context) {
    }

    /**
     * The new MainActivity is started before the others are finished; instances that are already
     * MainActivity are left running.
     */
    private void toMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        for (Activity activity : AuxApp.activities) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    @Override
    public void goMain(Activity activity) {
        toMain(activity);
    }

    @Override
    public void goMainDeviceList() {
        // With no caller context this starts from the application, so FLAG_ACTIVITY_NEW_TASK is
        // required, as Android demands when starting an activity from a non-activity context.
        FineEventBus.postSticky(new ToMainEvent(0));
        Intent mainIntent = new Intent(MyApplication.getInstance(), MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(mainIntent);
        for (Activity activity : AuxApp.activities) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }


    @Override
    public void goMainDeviceList(Context context) {
        FineEventBus.postSticky(new ToMainEvent(0));
        toMain(context);
    }

    @Override
    public void goMainScene(Activity activity) {
        SpHelper.getInstance().putIntValue("sceneIndex", 1);
        FineEventBus.postSticky(new ToMainEvent(1));
        toMain(activity);

    }

    @Override
    public void goSceneMe() {
        // Like goMainScene, it writes sceneIndex 1 before posting the event, but it starts from
        // the application context as goMainDeviceList() does.
        SpHelper.getInstance().putIntValue("sceneIndex", 1);
        FineEventBus.postSticky(new ToMainEvent(1));
        Intent mainIntent = new Intent(MyApplication.getInstance(), MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(mainIntent);
        for (Activity activity : AuxApp.activities) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    @Override
    public void goMainMine(Activity activity) {
        FineEventBus.postSticky(new ToMainEvent(3));
        toMain(activity);
    }

    /**
     * 回到首页并进入登录
     */
    @Override
    public void goMainLogin() {
        Activity currentActivity = MyApplication.getInstance().currentActivity;
        // Nothing happens without a live current activity, since it serves as the context for
        // toMain and for the one-key login.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            FineEventBus.postSticky(new ToMainEvent(0));
            toMain(currentActivity);
            // MyApplication.oneKeyEnvCheck selects the one-key login on the current activity;
            // otherwise LoginRegisterPage is opened through the router.
            if (MyApplication.oneKeyEnvCheck) {
                LoginManager.getInstance().oneKeyLogin(currentActivity);
            } else {
                AuxRouter.toAuxActivity(LoginRegisterPage.class);
            }
        }
    }
}
