/*
 * Hosts a React Native screen inside a native activity and passes native events into it. onCreate
 * builds a ReactInstanceManager from the package list and a JS bundle chosen by getJsBundlePath,
 * which picks either the bundled asset or a patched local file checked by MD5. Lifecycle, back,
 * result and permission callbacks are then forwarded to that manager. EventBus delivers quote
 * ticks, which getQuote turns into spreads and colors against the previous tick, and messages that
 * SendMessageToRn re-emits to JS. Moves between background and foreground are emitted as
 * "androidQuote", and on start an update dialog may be shown from MainApplication.initData or a
 * server query.
 */
package com.bralevo;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.BV.LinearGradient.LinearGradientPackage;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.brentvatne.react.ReactVideoPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.github.yamill.orientation.OrientationPackage;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.imagepicker.ImagePickerPackage;
import com.bralevo.api.JeApi;
import com.bralevo.bean.AppSpartInfo;
import com.bralevo.bean.HttpResult;
import com.bralevo.bean.InitData;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.config.Config;
import com.bralevo.patch.ApkUtils;
import com.bralevo.util.Const;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.PreferencesUtils;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import io.sentry.RNSentryPackage;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreenReactPackage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
  private ReactInstanceManager mReactInstanceManager;
  /**
   * Set true by onTrimMemory when the UI is hidden and reset by the application-wide resume
   * callback; each change is emitted to JS, so JS sees true on going to the background and false
   * on return.
   */
  public boolean isBackGround = false;
   ImmersionBar immersionBar;
   /**
    * Holds the most recent update-download builder created in getVersionInfo.
    */
   private DownloadBuilder builder;
   private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
   /**
    * The "%" suffix makes DecimalFormat multiply by 100 before formatting with at most two
    * decimals, so 0.003659 prints as "0.37%".
    */
   private DecimalFormat priceSpaceRateFormat;
   /**
    * At most two decimals with no forced fraction digits, so 45.0 prints as "45".
    */
   private DecimalFormat priceSpaceFormat;
  private int REQUEST_PERMISSION = 0;
  /**
   * Result of the latest checkIfUrlExists call; reset to true at the start of each call.
   */
  private boolean URL_exists = true;

  private void requestPermission() {

  }

  /**
   * Every resource lookup goes through this override, so resetting the configuration to defaults
   * (font scale 1) on each call keeps the system font-size setting from changing text size in this
   * activity.
   */
  @Override
  public Resources getResources() {//不受系统字体影响，显示字体大小固定
      Resources res = super.getResources();
      Configuration config=new Configuration();
      config.setToDefaults();
      res.updateConfiguration(config,res.getDisplayMetrics() );
      return res;
  }
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The bars are styled and the in-app card message for the "main" placement is requested before
    // the activity's own view is created.
    initStatusBar();
    InAppMessageManager.getInstance(this).showCardMessage(this, "main", new IUmengInAppMsgCloseCallback() {
      @Override
      public void onClose() {
        Log.i("InAppMessage", "card message close");
      }
    });
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aty_main);
    // The layout's fragment_container is a ReactRootView; its params are replaced with
    // match-parent and zero margins so React fills the container.
    ReactRootView mReactRootView = findViewById(R.id.fragment_container);
    RelativeLayout.LayoutParams rootViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    rootViewLayoutParams.setMargins(0,  0, 0, 0);
    mReactRootView.setLayoutParams(rootViewLayoutParams);
    //会话间隔设置为20秒
    MobclickAgent.setSessionContinueMillis(1000 * 20);
    //获取Manager
    ReactInstanceManagerBuilder instanceManagerBuilder = ReactInstanceManager.builder()
            .setApplication(getApplication())
            .setCurrentActivity(this)
            .setJSMainModulePath("index")
            .setJSBundleFile(getJsBundlePath())
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.RESUMED);
    // The manager starts in RESUMED state with developer support off and loads the file from
    // getJsBundlePath. Every package must be added before build() so that its native modules and
    // views are registered.
    for (ReactPackage reactPackage : getPackages()) {
      instanceManagerBuilder.addPackage(reactPackage);
    }
    mReactInstanceManager = instanceManagerBuilder.build();
    // "Ezreal" must match the component name registered by the JS bundle; no initial props are
    // passed.
    mReactRootView.startReactApplication(mReactInstanceManager, "Ezreal", null);
    // The guard avoids EventBus rejecting a second registration of the same subscriber.
    // Registering is what enables getQuote and SendMessageToRn, and onDestroy undoes it.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // Both formatters are reused for every quote tick in getQuote.
    priceSpaceRateFormat = new DecimalFormat("###.##%");
    priceSpaceFormat = new DecimalFormat("####.##");
    initBackgroundCallBack();
    getReadWritePermission();
    // May start a network request or show an update dialog right away.
    getVersionInfo();
    getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.main_activity_bg_color));
  }
  /**
   * Looks up the platform's status_bar_height dimension by name and returns 0 when it is not
   * defined.
   */
  private int getStatusBarHeight() {
    Resources resources = this.getResources();
    int resourceId = resources.getIdentifier("status_bar_height",
     "dimen", "android");
    if (resourceId > 0) {
      return resources.getDimensionPixelSize(resourceId);
    }
    return 0;
  }
  /**
   * Both bars are shown with fixed colors and dark navigation-bar icons, with fullScreen off.
   */
  protected void initStatusBar() {
    immersionBar = ImmersionBar.with(this, true);
    immersionBar.statusBarColor(R.color.text_enabled1)
            .navigationBarColor(R.color.text_enabled)
            .navigationBarDarkIcon(true)
            .fullScreen(false)
            .hideBar(BarHide.FLAG_SHOW_BAR).init();
  }
  /**
   * 初始化前台的回调接口
   */
  private void initBackgroundCallBack() {
    // Registered on the Application, so onActivityResumed fires for every activity of the app, not
    // only this one. Only the resume callback does any work.
    mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      }
      @Override
      public void onActivityStarted(Activity activity) {
      }
      @Override
      public void onActivityResumed(Activity activity) {
        // Emits only on the move from background to foreground. The flag is cleared first, so JS
        // receives false, and later resumes without a new UI_HIDDEN trim emit nothing. The event
        // is dropped if the React context is not ready.
        if (isBackGround) {
          isBackGround = false;
          if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null)
            mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("androidQuote", isBackGround);
        }
      }
      @Override
      public void onActivityPaused(Activity activity) {
      }
      @Override
      public void onActivityStopped(Activity activity) {
      }
      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }
      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    };
    getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
  }

  /**
   * 配置变化时（如横竖屏切换）发送广播
   * @param newConfig newConfig
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Any receiver registered for the action "onConfigurationChanged" gets the new Configuration
    // in the "newConfig" extra.
    Intent intent = new Intent("onConfigurationChanged");
    intent.putExtra("newConfig", newConfig);
    this.sendBroadcast(intent);
  }

  /**
   * 判断全量和增量升级之后的JSBundle加载路径的问题
   */
  private String getJsBundlePath() {
    // isPower becomes true only when a merged-bundle MD5 was stored, the local bundle file exists,
    // and that file's current MD5 matches the stored value. A mismatch, or a failed hash that
    // returns "", falls back to the asset bundle.
    boolean isPower=false;
    String jsBundleMergeMD5 = PreferencesUtils.getString(getApplicationContext(), PreferencesUtils.JSBUNDLEMERGEMD5);
    System.out.println("dev: jsbundlemd5:" + jsBundleMergeMD5);
    if (!TextUtils.isEmpty(jsBundleMergeMD5)) {
      File jsBundleFile = new File(Const.JS_BUNDLE_LOCAL_FILE);
      if (jsBundleFile.exists()) {
        final File base = new File(Const.ASSERTS_JS_BUNDLE_PATH);
        // The base asset's MD5 is computed only for logging and does not affect the choice.
        System.out.println("dev:basemd5:" + getFileMD5(base));
        System.out.println("dev: jsbundlefilemd5:" + getFileMD5(jsBundleFile));
        isPower=getFileMD5(jsBundleFile).equals(jsBundleMergeMD5);
      }
    }
    // isShowMJ overrides everything, including a verified patched bundle.
    if(MainApplication.isShowMJ){
      return "assets://mj/index.android.bundle";
    }else {
      if (!isPower) {
        System.out.println("dev没有权限");
        return "assets://index.android.bundle";
      } else {
        // With a verified bundle, the patch directory decides the outcome. If it is missing, the
        // update version is recorded as "1" and the asset bundle is used. If it exists, the
        // current new version (default "0") is copied into the update-version preference and the
        // local bundle is loaded.
        File jsPatchPath = new File(Const.JS_PATCH_LOCAL_PATH);
        if (!jsPatchPath.exists()) {
          PreferencesUtils.putString(this, PreferencesUtils.RnUpdateVersionQsy, String.valueOf(1));
          System.out.println("dev有权限，但是没有最新版本");
          return "assets://index.android.bundle";
        } else {
          String versionReverts = PreferencesUtils.getString(this, PreferencesUtils.RnCurrentNewVersionQsy, "0");
          PreferencesUtils.putString(this, PreferencesUtils.RnUpdateVersionQsy, String.valueOf(versionReverts));
          System.out.println("dev有权限，也有最新版本");
          return Const.JS_BUNDLE_LOCAL_FILE;
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    // React gets the back press first; if JS does not consume it, React calls
    // invokeDefaultOnBackPressed.
    if (mReactInstanceManager != null) {
      mReactInstanceManager.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void invokeDefaultOnBackPressed() {
      // Calls the superclass directly rather than this.onBackPressed, which would send the press
      // back to React again.
      super.onBackPressed();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The menu key opens React's developer options dialog and consumes the event; other keys get
    // default handling.
    if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
      mReactInstanceManager.showDevOptionsDialog();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards activity results so that React native modules which launched activities receive
    // them.
    mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Results go only to MyNativeModule, and only when a React context exists; otherwise they are
    // dropped.
    if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
      mReactInstanceManager.getCurrentReactContext().getNativeModule(MyNativeModule.class).onRequestPermissionsResult(requestCode);
    }
  }

  private List<ReactPackage> getPackages() {
    // MainReactPackage supplies React Native's core modules, and the others add native modules and
    // views. The list is read once in onCreate, so changes apply only to a newly built instance
    // manager.
    List<ReactPackage> packageList = new ArrayList<>();
    packageList.add(new MainReactPackage());
    packageList.add(new FastImageViewPackage());
    packageList.add(new LinearGradientPackage());
    packageList.add(new OrientationPackage());
    packageList.add(new RNSentryPackage());
    packageList.add(new SplashScreenReactPackage());
    packageList.add(new ImagePickerPackage());
    packageList.add(new VectorIconsPackage());
    packageList.add(new ReactVideoPackage());
    packageList.add(new RNViewShotPackage());
    packageList.add(new RNCWebViewPackage());
    packageList.add(new MyReactPackage());
    packageList.add(new SharePackage());
    packageList.add(new NetInfoPackage());

    packageList.add(new RNCViewPagerPackage());
    return packageList;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // isPushJs is true only between this activity's onResume and onPause.
    MainApplication.isPushJs = true;
    MobclickAgent.onResume(this);
    if (mReactInstanceManager != null) {
      // onHostResume also makes this activity the handler that React calls through
      // invokeDefaultOnBackPressed.
      mReactInstanceManager.onHostResume(this, this);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    MainApplication.isPushJs = false;
    MobclickAgent.onPause(this);
    if (mReactInstanceManager != null) {
      mReactInstanceManager.onHostPause(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Undoes the registrations from onCreate so that neither EventBus nor the Application keeps a
    // reference to the destroyed activity.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    if (mReactInstanceManager != null) {
      mReactInstanceManager.onHostDestroy(this);
    }
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // TRIM_MEMORY_UI_HIDDEN arrives when none of the app's UI is visible, so it serves as the
    // going-to-background signal. JS receives true here and false later from the resume callback.
    if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
      isBackGround = true;
      if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("androidQuote", isBackGround);
      }
    }
  }

  private void getReadWritePermission() {
  }

  /**
   * 添加华为手机自启动选项
   */
  public void jumpStartInterface(Context context) {
    // The new-task flag is needed because context may not be an activity. If the vendor's
    // startup-manager component does not exist, startActivity throws and the generic Settings
    // screen opens instead.
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ComponentName componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");//跳转自启管理页面
    intent.setComponent(componentName);
    try {
      context.startActivity(intent);
    } catch (Exception e) {//抛出异常就直接打开设置页面
      intent = new Intent(Settings.ACTION_SETTINGS);
      context.startActivity(intent);
    }
  }

  private void getVersionInfo() {
    InitData initData = MainApplication.initData;

    // Update checks run only when the stored agreement value equals the current version code as a
    // string, for example stored "120" with code 120. A null or different value returns before any
    // check.
    String version = PrefsUtils.getString( MainActivity.this, Config.AGREE_WITH, null);
    String versionCode = String.valueOf(ApkUtils.getVersionCode(MainActivity.this, this.getPackageName()));
    boolean isEqual = !TextUtils.isEmpty(version) && version.equals(versionCode);
    if (!isEqual){
      return;
    }
    // Without initData the server is queried. Only code 200 with isUpdate "1" shows a dialog, and
    // it always uses the forced style from createCustomDialogTwo(true). Any other code is passed
    // to _onError with the server message.
    if (initData == null) {
      RetrofitUtil.newObserver(JeApi.Wrapper.getAppSpart(), new NetReqObserver<HttpResult<AppSpartInfo>>() {
        @Override
        public void onSuccess(HttpResult<AppSpartInfo> appSpartResult) {
          if (appSpartResult.getCode() == 200) {
            AppSpartInfo data = appSpartResult.getData();
            if(data.getIsUpdate().equals("1")){
              String downloadUrl = data.getPkgUrl();
              String newVersion = data.getNewVersion();
              String newVersionMessage = data.getNewVersionMessage();
              // Builds a dotted version from the first three characters, for example "125" becomes
              // "1.2.5"; a string shorter than three characters makes substring throw.
              String formattedVersion = newVersion.substring(0,1)+"."+newVersion.substring(1,2)+"."+newVersion.substring(2,3);
              String positiveTitle = PreferencesUtils.UpdatePackageName + " V"+formattedVersion+"版震撼来袭!";
              UIData uiData = UIData.create();
              uiData.setTitle(positiveTitle);
              uiData.setDownloadUrl(downloadUrl);
              uiData.setContent(newVersionMessage);
              builder = AllenVersionChecker
                      .getInstance()
                      .downloadOnly(uiData);
              builder.setShowNotification(true);
              builder.setShowDownloadingDialog(false);
              builder.setShowDownloadFailDialog(true);
              builder.setCustomVersionDialogListener(createCustomDialogTwo(true));
              builder.executeMission(MainActivity.this);
            }
          } else {
            _onError(new Error(appSpartResult.getMsg()));
          }
        }

        @Override
        public void _onError(Throwable e) {
          super._onError(e);
        }
      });
      return;
    }
    // An empty deprecated value leaves the minimum at 0; a non-numeric deprecated or new-version
    // string makes parseInt throw.
    int lessMinVersion = 0;
    if (!TextUtils.isEmpty(initData.getDeprecated())) {
      lessMinVersion = Integer.parseInt(initData.getDeprecated());
    }
    int newVersion = Integer.parseInt(initData.getNewVersion());
    String downloadUrl = initData.getNewVersionUrl();
    String newVersionMessage = initData.getNewVersionMessage();
    String mNewVersion = initData.getNewVersion();
    String formattedVersion = mNewVersion.substring(0,1)+"."+mNewVersion.substring(1,2)+"."+mNewVersion.substring(2,3);
    String positiveTitle = PreferencesUtils.UpdatePackageName + " V"+formattedVersion+"版震撼来袭!";
    UIData data = UIData.create();
    data.setTitle(positiveTitle);
    data.setDownloadUrl(downloadUrl);
    data.setContent(newVersionMessage);
    // An install at or below the deprecated version gets the forced dialog, and an install older
    // than the latest gets the optional one. Example with deprecated 118 and newest 125: installed
    // 118 gets forced, installed 120 gets optional, and installed 125 gets nothing.
    if(MainApplication.getVersionCode() <= lessMinVersion){
      builder = AllenVersionChecker
              .getInstance()
              .downloadOnly(data);
      builder.setShowNotification(true);
      builder.setShowDownloadingDialog(false);
      builder.setShowDownloadFailDialog(true);
      builder.setCustomVersionDialogListener(createCustomDialogTwo(true));
      builder.executeMission(MainActivity.this);
    }else if(MainApplication.getVersionCode() < newVersion){
      builder = AllenVersionChecker
              .getInstance()
              .downloadOnly(data);
      builder.setShowNotification(true);
      builder.setShowDownloadingDialog(false);
      builder.setShowDownloadFailDialog(true);
      builder.setCustomVersionDialogListener(createCustomDialogOne(false));
      builder.executeMission(MainActivity.this);
    }
  }

  private boolean checkIfUrlExists(final String URLName){
    URL_exists = true;
    try {
      // setFollowRedirects is static and sets the default for every HttpURLConnection in the
      // process. Only an exact 200 to the HEAD request counts as existing, so a 3xx returns false,
      // while an exception leaves the reset value true. This is blocking network I/O, which
      // Android rejects on the main thread.
      HttpURLConnection.setFollowRedirects(false);
      HttpURLConnection con =
              (HttpURLConnection) new URL(URLName).openConnection();
      con.setRequestMethod("HEAD");
      if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
        URL_exists = true;
      } else {
        URL_exists = false;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return URL_exists;
  }

  /**
   * Uses custom_dialog_one_layout and passes isForceUpdate to BaseDialog. Literal backslash-n
   * sequences in the content become real line breaks, and touching outside does not dismiss the
   * dialog. getVersionInfo uses it for the optional update.
   */
  private CustomVersionDialogListener createCustomDialogOne(boolean isForceUpdate) {
    return (context, versionBundle) -> {
      BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_one_layout, isForceUpdate);
      TextView textView = baseDialog.findViewById(R.id.tv_msg);
      String content = versionBundle.getContent();
      textView.setText(content.replace("\\n", "\n"));
      baseDialog.setCanceledOnTouchOutside(false);
      return baseDialog;
    };
  }

  /**
   * Same as createCustomDialogOne but with custom_dialog_two_layout; getVersionInfo uses it for
   * every forced update.
   */
  private CustomVersionDialogListener createCustomDialogTwo(boolean isForceUpdate) {
    return (context, versionBundle) -> {
      BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout, isForceUpdate);
      TextView textView = baseDialog.findViewById(R.id.tv_msg);
      String content = versionBundle.getContent();
      textView.setText(content.replace("\\n", "\n"));
      baseDialog.setCanceledOnTouchOutside(false);
      return baseDialog;
    };
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getQuote(QueryQuoteMap result) {
    // The previous tick is moved into MainApplication.preResult before newResult is overwritten. A
    // null result still replaces newResult, so the next tick moves nothing and is compared with
    // the older one. Nothing is computed until two non-empty ticks have arrived.
    if (MainApplication.newResult != null) {
      MainApplication.preResult = MainApplication.newResult;
    }
    MainApplication.newResult = result;
    if (result != null && result.getData() != null && MainApplication.newResult.getData().size() > 0) {
      if (MainApplication.preResult != null && MainApplication.preResult.getData() != null && MainApplication.preResult.getData().size() > 0) {
        WritableMap productLists = new WritableNativeMap();
        for (String key : MainApplication.newResult.getData().keySet()) {
          WritableMap product = new WritableNativeMap();

          // The spread in points is (quote − yQuote) × 10000, and the rate is the same difference
          // divided by yQuote. Example: quote 1.2345 and yQuote 1.2300 give 0.0045 × 10000 = "45",
          // and 0.0045 / 1.23 ≈ 0.003659 gives "0.37%".
          String priceSpace = priceSpaceFormat.format((MainApplication.newResult.getData().get(key).getQuote() - MainApplication.newResult.getData().get(key).getyQuote()) * 10000f);//点差
          String priceSpaceRate = priceSpaceRateFormat.format((MainApplication.newResult.getData().get(key).getQuote() - MainApplication.newResult.getData().get(key).getyQuote()) / MainApplication.newResult.getData().get(key).getyQuote());//百分比带百分号
          // priceColor compares the quote with yQuote: below gives #2eba80, above gives #ff4e56
          // and equal gives #333333. changePriceColor compares it with the same key in the
          // previous tick: up gives #ffb8bb, down gives #abe3cc, and unchanged or a new key gives
          // #ffffff.
          String priceColor = MainApplication.newResult.getData().get(key).getQuote() < MainApplication.newResult.getData().get(key).getyQuote() ? "#2eba80" : MainApplication.newResult.getData().get(key).getQuote() > MainApplication.newResult.getData().get(key).getyQuote() ? "#ff4e56" : "#333333";
          String changePriceColor = MainApplication.preResult.getData().get(key) == null ? "#ffffff" : MainApplication.newResult.getData().get(key).getQuote() > MainApplication.preResult.getData().get(key).getQuote() ? "#ffb8bb" : MainApplication.newResult.getData().get(key).getQuote() < MainApplication.preResult.getData().get(key).getQuote() ? "#abe3cc" : "#ffffff";

          // The derived values are written back into the shared MainApplication.newResult entries,
          // so other readers of that map see them too.
          MainApplication.newResult.getData().get(key).setPriceSpace(priceSpace);
          MainApplication.newResult.getData().get(key).setPriceSpaceRate(priceSpaceRate);
          MainApplication.newResult.getData().get(key).setPriceColor(priceColor);
          MainApplication.newResult.getData().get(key).setChangePriceColor(changePriceColor);

          // Each product's raw and derived fields are copied as strings into a WritableMap stored
          // under its key in productLists.
          product.putString("createDate", MainApplication.newResult.getData().get(key).getCreateDate());
          product.putString("high", String.valueOf(MainApplication.newResult.getData().get(key).getHigh()));
          product.putString("low", String.valueOf(MainApplication.newResult.getData().get(key).getLow()));
          product.putString("newDate", MainApplication.newResult.getData().get(key).getNewDate());
          product.putString("open", String.valueOf(MainApplication.newResult.getData().get(key).getOpen()));
          product.putString("preClose", String.valueOf(MainApplication.newResult.getData().get(key).getPreClose()));
          product.putString("quote", String.valueOf(MainApplication.newResult.getData().get(key).getQuote()));
          product.putString("yQuote", String.valueOf(MainApplication.newResult.getData().get(key).getyQuote()));
          product.putString("contract", MainApplication.newResult.getData().get(key).getContract());
          product.putString("closeDate", MainApplication.newResult.getData().get(key).getCloseDate());
          product.putString("openDate", MainApplication.newResult.getData().get(key).getOpenDate());
          product.putString("org", MainApplication.newResult.getData().get(key).getOrg());
          product.putString("productName", MainApplication.newResult.getData().get(key).getProductName());

          product.putString("priceSpace", MainApplication.newResult.getData().get(key).getPriceSpace());
          product.putString("priceSpaceRate", MainApplication.newResult.getData().get(key).getPriceSpaceRate());
          product.putString("priceColor", MainApplication.newResult.getData().get(key).getPriceColor());
          product.putString("changePriceColor", MainApplication.newResult.getData().get(key).getChangePriceColor());
          productLists.putMap(key, product);
        }
        // Posted once after all keys are processed; the event carries no data, so subscribers read
        // MainApplication.newResult themselves.
        VVEvents.RefreshQuote event = new VVEvents.RefreshQuote();
        EventBus.getDefault().post(event);
      }
    }
  }

  @Subscribe
  public void SendMessageToRn(VVEvents.SendMessageToRn sendMessageToRn) {
    // Without a threadMode this runs on the posting thread, per EventBus defaults. The event's
    // name and map are emitted to JS as a device event, and the event is dropped when the React
    // context is not ready.
    if (sendMessageToRn != null) {
      if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(sendMessageToRn.name, sendMessageToRn.map);
      }
    }
  }

  // 计算文件的MD5，返回小写十六进制字符串
  public String getFileMD5(File file) {
    // The whole file is hashed through a read-only memory map. Each digest byte becomes two
    // lowercase hex digits, high nibble first, so byte 0xAF (−81) becomes "af" and the 16-byte
    // digest gives 32 characters. On any failure, such as a missing file, the exception is printed
    // and "" is returned, which getJsBundlePath treats as a mismatch.
    final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    StringBuffer sb = null;
    // Closing the stream also closes its channel.
    try (FileInputStream is = new FileInputStream(file)) {
      FileChannel ch = is.getChannel();
      MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(byteBuffer);
      byte[] tmp = messageDigest.digest();
      int j = tmp.length;
      sb = new StringBuffer(j * 2);

      for (int i = 0; i < j; ++i) {
        byte byte0 = tmp[i];
        char c1 = HEX_DIGITS[(byte0 & 240) >> 4];
        char c0 = HEX_DIGITS[byte0 & 15];
        sb.append(c1);
        sb.append(c0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sb == null ? "" : sb.toString();
  }
}
