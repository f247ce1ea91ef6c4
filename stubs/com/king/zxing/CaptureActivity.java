// Stand-in for ZXingLite 1.x (com.king.zxing): base of a scanner screen. It sets the layout of
// getLayoutId(), finds the scanner views by their library ids (surfaceView, viewfinderView,
// ivTorch) and drives a CaptureHelper through the screen's lifecycle; a result reaches
// onResultCallback.
package com.king.zxing;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class CaptureActivity extends AppCompatActivity implements OnCaptureCallback {

    private CaptureHelper captureHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        SurfaceView surfaceView = findLibraryView("surfaceView");
        ViewfinderView viewfinderView = findLibraryView("viewfinderView");
        View ivTorch = findLibraryView("ivTorch");
        captureHelper = new CaptureHelper(this, surfaceView, viewfinderView, ivTorch);
        captureHelper.setOnCaptureCallback(this);
        captureHelper.onCreate();
    }

    /**
     * The screen's layout; it holds the views with the ids surfaceView, viewfinderView and
     * ivTorch. 0 sets no layout.
     */
    public int getLayoutId() {
        return 0;
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    /**
     * False lets the helper return the text to the caller and close the screen.
     */
    @Override
    public boolean onResultCallback(String result) {
        return false;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findLibraryView(String idName) {
        int id = getResources().getIdentifier(idName, "id", getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureHelper.onDestroy();
    }
}
