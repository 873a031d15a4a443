/*
 * Shows a vivo splash ad on its own screen, using the ad code from the "splashId" intent extra. On
 * Android 6.0 and later it first checks phone-state and external-storage permissions and asks for
 * any that are missing. When every permission is granted it fetches the ad; otherwise it shows a
 * toast, opens the app's settings page and finishes. The ad is fetched with a 3000 ms timeout, and
 * the app label and version name are passed as developer info. The screen closes when there is no
 * ad or the fetch throws, and after dismissal once the canJump handshake with onPause and onResume
 * allows it.
 */
package com.norneVio.ADAgents;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

public class VivoSplashActivity extends Activity implements SplashADListener {
    private static final String TAG = "VivoNativeAgent";

    private String VIVO_SPLASH_ID;

    // Android 6.0 及以上需要先申请权限，再调用fetchSplashAD接口。
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null if the extra is missing; it is passed on unchanged to the SDK.
        VIVO_SPLASH_ID = getIntent().getStringExtra("splashId");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD(this, VIVO_SPLASH_ID, this);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only denied permissions are collected, so the request asks for exactly what is missing.
        List<String> lackedPermission = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }


        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, VIVO_SPLASH_ID, this);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The code 1024 must match the check in onRequestPermissionsResult, or the result goes
            // down the failure branch.
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Any single denial returns false; an empty results array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denied permission, leads to the settings redirect and
        // finishes this screen.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, VIVO_SPLASH_ID, this);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI points the settings screen at this app's own details page.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }


    /**
     * 拉取开屏广告
     */
    private void fetchSplashAD(Activity activity, String codeid, SplashADListener listener) {
        try {
            SplashAdParams.Builder builder = new SplashAdParams.Builder();
            builder.setFetchTimeout(3000);
            //设置开发者信息页面标题
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // getString throws if the label is not a string resource (labelRes 0); the catch below
            // then closes the splash.
            builder.setTitle(getResources().getString(info.applicationInfo.labelRes));
            //设置开发者信息页面描述
            builder.setDesc(info.versionName);
            // The ad object is not kept; its outcome arrives through this activity's
            // SplashADListener methods.
            new VivoSplashAd(activity, codeid, listener, builder.build());
        } catch (Exception e) {
            Log.e("----------", "error", e);
            e.printStackTrace();
            // Any failure while building or requesting the ad closes the screen, so the user is
            // not left on an empty splash.
            toNextActivity();
        }
    }

    @Override
    public void onADDismissed() {
        VADLog.d(TAG, "onADDismissed");
        showTip("广告消失");
        // Goes through next rather than finishing directly, so a dismissal that happens while the
        // screen is paused waits until it resumes.
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        VADLog.d(TAG, "onNoAD:" + adError.getErrorMsg());
        showTip("没有广告：" + adError.getErrorMsg());
        // With no ad to show, the screen finishes at once.
        toNextActivity();
    }

    @Override
    public void onADPresent() {
        VADLog.d(TAG, "onADPresent");
        showTip("广告展示成功");
    }

    @Override
    public void onADClicked() {
        VADLog.d(TAG, "onADClicked");
        showTip("广告被点击");
    }

    /**
     * Cleared in onPause and set in onResume. When next runs while it is false it only sets it,
     * and the finish happens on the following next call.
     */
    public boolean canJump = false;

    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            // Records a dismissal that came while paused; onResume sees true and finishes.
            canJump = true;
        }
    }

    /**
     * 关闭开屏页面
     */
    private void toNextActivity() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen as not visible, so a dismissal during this time only records itself.
        canJump = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Finishes now if a dismissal was recorded while paused; on a first resume canJump is
        // false, so the screen stays.
        if(canJump){
            next();
        }
        canJump = true;
    }

    /**
     * 不支持返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so Back does not close the splash early.
        if((keyCode == KeyEvent.KEYCODE_BACK ) || (keyCode == KeyEvent.KEYCODE_HOME)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showTip(String msg){
    }
}
