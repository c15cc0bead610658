/*
 * Full-screen viewer that pages through a list of images in a ViewPager, each page a zoomable
 * WebView showing the image as HTML on a black background. An int intent extra chooses how the
 * list is built. In the default mode a string array of URLs is wrapped into ChatMessage objects
 * right away. In sync-message mode LoadImagesThread queries the conversation of a serialized
 * message off the UI thread, then ImageWebViewHandler calls showImages on the UI thread.
 * showImages picks the starting page by matching localImageUrl against the file names.
 * currentIndex is shared with PageChangeListener and with the save button, which writes that image
 * to the gallery.
 */
package com.obnefen.zhcrm.module.features.bigPicture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.jiaying.gdjxt.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYAbstractViewPagerAdapter;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.image.FileUtils;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageWebView extends JYActivity {
    @InjectView(id = R.id.vp_contains)
    private ViewPager vp_contains;
    /**
     * Shown while an image is saved to the gallery and dismissed on every outcome of the save.
     */
    private LoadingDialog loadingDialog;
    /**
     * Replaced wholesale by LoadImagesThread in sync mode, so the list must not be read before the
     * handler has fired.
     */
    List<ChatMessage> images;
    /**
     * Index of the visible page; set by showImages and by PageChangeListener, and read by the save
     * button.
     */
    int currentIndex;
    private JYAbstractViewPagerAdapter<ChatMessage> pagerAdapter;
    @InjectView(id = R.id.txtCount)
    TextView txtCount;

    public static String inputTypeKey = "inputType";//输入格式，从原始的图片可以获取图片数组，view中获取点击时的当前图片地址，从消息对象中获取
    /** This viewer's own input type, read from its intent in onCreate. */
    int inputType = 0;
    /**
     * An inputType equal to this value selects the sync-message path in onCreate, getImageUrl
     * matching in showImages and session-suffixed URIs in createPageView.
     */
    public static int TYPE_SYNC_MSG = 1;
    public static int defaultInputType = 0;
    /**
     * Read by LoadImagesThread for its conversation id; null leaves the list empty and the pager
     * never populated.
     */
    ChatMessage syncMsg;

    /**
     * 配置Webview
     *
     * @param webView 初始化Webview;
     */
    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setBuiltInZoomControls(true);
        //为了适应图片
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Cached resources are used even when stale, and the network only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //可用JS
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Transparent until HTML with its own black background is loaded. WebView keeps its colour
        // in its renderer and may have no background drawable.
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }
        // A plain WebViewClient keeps navigation inside this WebView instead of handing URLs to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Pinch zoom stays enabled; only the on-screen zoom buttons are hidden, through the
        // settings on newer builds and through ZoomButtonsController on older ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        } else {
            ZoomButtonsController zoomButtonsController = new ZoomButtonsController(webView);
            zoomButtonsController.getZoomControls().setVisibility(View.GONE);
        }
    }

    /**
     * 加载本地图片
     */
    void loadLocalImage(File file, WebView webView) {
        // The image sits in a full-size centred table at 100% width, so it fits the screen width
        // inside a black page.
        String head = "<html style='background:#000;'><head></head><body  ><table width='100%' height='100%' border='0'  style='text-align:center'><tr><td>";
        String content = "<img  style='width:100%' src='file://" + file.getAbsoluteFile() + "'/>";
        String endtag = "</td></tr></table></body></html>";
        String Body = head + content + endtag;
        webView.loadDataWithBaseURL("file://" + file.getAbsoluteFile(), Body, "text/html", "utf-8", null);
    }

    private String localImageUrl;
    /**
     * Created while the activity is constructed on the UI thread, so the showImages it triggers
     * runs there.
     */
    Handler handler = new ImageWebViewHandler(ImageWebView.this);

    /**
     * 当启动参数中传递过来的是原字符串数组，本地url是客户端指定的
     */
    private void initImageUrls() {
        // Names the entry to open at; it is matched against the file names in showImages.
        localImageUrl = getIntent().getStringExtra("localImageUrl");
        String[] urlsQ = getIntent().getStringArrayExtra("imageUrl");
        // Each URL becomes a ChatMessage with only its file name set, in array order.
        for (int i = 0; i < urlsQ.length; i++) {
            ChatMessage aa = new ChatMessage();
            aa.setFileName(urlsQ[i]);
            images.add(aa);
        }
        // Runs synchronously here; the sync path reaches it through the handler instead.
        showImages();
    }

    private void loadSyncMessage() {
        syncMsg = (ChatMessage) getIntent().getSerializableExtra("SyncMsgBody");
        if (syncMsg != null) {
            localImageUrl = syncMsg.getFileName();
            // The list is read off the UI thread; LoadImagesThread replaces images and then posts
            // to the handler, which calls showImages.
            new LoadImagesThread(ImageWebView.this).start();
        }
    }

    public void showImages() {
        // In sync mode the target is first passed through CommonUtils.getImageUrl, and the result
        // is compared with the loaded file names.
        if (inputType == TYPE_SYNC_MSG) {
            localImageUrl = CommonUtils.getImageUrl(localImageUrl, "");
        }
        // The first matching name wins; with no match currentIndex keeps its value, 0 on first
        // display.
        for (int i = 0; i < images.size(); i++) {
            ChatMessage temp = images.get(i);
            if (temp.getFileName().equals(localImageUrl)) {
                currentIndex = i;
                break;
            }
        }
        // Counter is one-based, e.g. index 2 of 5 images shows "3/5"; an empty list shows "1/0".
        txtCount.setText((currentIndex + 1) + "/" + images.size());
        pagerAdapter = new ImagePagerAdapter(ImageWebView.this, images);
        vp_contains.setAdapter(pagerAdapter);
        vp_contains.setCurrentItem(currentIndex);
    }

    /**
     * Builds the page for one position: a blank black page first, then either a local file
     * rendered directly or a cached small image with the full image requested through
     * ImageLoadListener.
     */
    public View createPageView(final int position) {
        View pageView = LayoutInflater.from(ImageWebView.this).inflate(R.layout.v5_activity_imagewebview, null);
        final WebView webView = (WebView) pageView.findViewById(R.id.webview);
        webView.setOnTouchListener(new WebViewTouchListener(ImageWebView.this));
        configureWebView(webView);
        webView.clearFormData();
        webView.getSettings().setBlockNetworkImage(false);
        String view_head = "<html style='background:#000;'><head></head><body  >";
        String view_endtag = "</body></html>";
        String firstshow = view_head + view_endtag;
        // An empty black document is loaded first, so the page is black rather than transparent
        // until the image arrives.
        webView.loadDataWithBaseURL(firstshow, firstshow, "text/html", "utf-8", null);
        webView.getSettings().setBlockNetworkImage(false);
        final ImageView iv = (ImageView) pageView.findViewById(R.id.iv_smImage);
        ChatMessage obj = images.get(position);
        if (JYApplication.getInstance().currentUser.getUserId().equals(obj.getToId())) {
            String localPath = obj.getFileName().substring(7);
            File file = new File(localPath);
            if (file.exists())//本地文件存在
            {
                loadLocalImage(file, webView);
            } else {
                Bitmap b = null;
                // The small image is looked up under the file name plus "_S" and shown underneath
                // while the full image loads.
                b = ImageHelper.getCachedBitmap(obj.getFileName() + "_S", obj);
                if (b != null) {
                    iv.setImageBitmap(b);//底层的图片显示，即无论原图是否缓存，先加载缓存下来的小图。
                }
                // The socket session is appended to the URI; the save button must build the same
                // string to find this image in the disk cache.
                String imageUri = obj.getFileName() + PrefStore.getSocketSession();
                // pageView is passed so the listener updates this page's own progress bar and
                // WebView.
                ImageHelper.displayImage(imageUri, iv, ImageHelper.displayOptions, new ImageLoadListener(ImageWebView.this, pageView));
            }
        } else {
            Bitmap bitmap = ImageHelper.getCachedBitmap(obj.getFileName() + "_S", obj);//首次加载图片时，先装载小图，再尝试加载大图
            if (bitmap != null) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageBitmap(bitmap);
            }
            String imageUri = obj.getFileName();//默认显示原图
            // Only sync-mode pages request the session-suffixed URI; others use the bare file
            // name.
            if (inputType == TYPE_SYNC_MSG)//同步消息的加载，展示的是大图
            {
                imageUri = obj.getFileName() + PrefStore.getSocketSession();
            }
            ImageHelper.displayImage(imageUri, iv, ImageHelper.displayOptions, new ImageLoadListener(ImageWebView.this, pageView));
        }
        return pageView;
    }

    public void ibtnClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_save:
                JYApplication.getInstance().currentContext = this;
                loadingDialog = LoadingDialog.show("", "\u52a0\u8f7d\u4e2d");
                final ChatMessage obj = images.get(currentIndex);
                String userTypeAndGroup = obj.getChatType();
                // An empty chat type counts as sync; it decides below whether the disk cache key
                // carries the session suffix.
                boolean isSync = TextUtils.isEmpty(userTypeAndGroup);
                String localPath = "";
                if (obj.getFileName().indexOf("file:") == 0) {
                    localPath = obj.getFileName();
                    localPath = obj.getFileName().substring(7);
                    File file = new File(localPath);
                    if (file.exists()) {
                        // The bitmap is recycled right after the gallery save, since nothing else
                        // holds it.
                        Bitmap bitmap = FileUtils.decodeFile(file.getAbsolutePath());
                        boolean saveSuc = FileUtils.saveToGallery(ImageWebView.this, bitmap);
                        if (bitmap != null)
                            bitmap.recycle();
                        loadingDialog.dismiss();
                        if (saveSuc) {
                            CommonUtils.showInfoMessageFor("\u4fdd\u5b58\u5230\u76f8\u518c\u6210\u529f!", 1);
                        } else {
                            CommonUtils.showInfoMessageFor("\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25!", 1);
                        }
                    } else {
                        loadingDialog.dismiss();
                        CommonUtils.showInfoMessageFor("\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25!", 1);
                    }
                } else {
                    // The key must match the URI used in displayImage, or the cache lookup finds
                    // nothing and the save reports failure.
                    String imageUrl = isSync ? obj.getFileName() : obj.getFileName() + PrefStore.getSocketSession();
                    File tar = ImageLoader.getInstance().getDiskCache().get(imageUrl);
                    if (tar != null && tar.exists()) {
                        Bitmap b = FileUtils.decodeFile(tar.getAbsolutePath());
                        boolean saveSuc = FileUtils.saveToGallery(ImageWebView.this, b);
                        if (b != null)
                            b.recycle();
                        loadingDialog.dismiss();
                        if (saveSuc) {
                            CommonUtils.showInfoMessageFor("\u4fdd\u5b58\u5230\u76f8\u518c\u6210\u529f!", 1);
                        } else {
                            CommonUtils.showInfoMessageFor("\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25!", 1);
                        }
                    } else {
                        loadingDialog.dismiss();
                        CommonUtils.showInfoMessageFor("\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25!", 1);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.v5_activity_lookbitmap);
        // initImageUrls reads this extra again, and the sync path overwrites it from the message.
        localImageUrl = getIntent().getStringExtra("localImageUrl");
        images = new ArrayList<ChatMessage>();
        // Must be read before choosing the loader below.
        inputType = getIntent().getIntExtra(inputTypeKey, defaultInputType);//判断是否新的输入类型
        if (inputType == TYPE_SYNC_MSG) {
            loadSyncMessage();
        } else {
            initImageUrls();
        }
        // In sync mode the adapter is not attached yet; the handler sets it later, and this
        // listener is already in place.
        vp_contains.setOnPageChangeListener(new PageChangeListener(this));

    }
}
