/*
 * Shows a web page in an AgentWeb view inside a fragment and turns some of the page's links into
 * native screens. onFinishedCreate reads the title, url and showShareIcon arguments, wires both
 * back paths and calls initWebview, which loads the url. The WebViewClient intercepts feedback
 * links and routes them to the submit screen or to another feedback page, and the chrome client
 * sets the title bar and the top-right button from each received title. Each time the page becomes
 * visible, onSupportVisible fetches the feedback records, keeps them in list for the history
 * button and shows their unread total in a badge. The resume, pause and destroy callbacks are
 * forwarded to the web view.
 */
package com.elrorel.smarthome.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.postcard.BoolArrival;
import com.dormelor.postcard.Postcard;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.http.req.FeedbackBean;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.privacy.PrivacyPresenter;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.LabelValue;
import com.elrorel.smarthome.feedback.http.FeedbackListAction;
import com.elrorel.smarthome.myprofile.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.kongzue.kongzueupdatesdk.JumpOffUtil;

import java.util.ArrayList;
import java.util.Map;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class HelpAndFeedbackPage extends AuxFineFragment {


    /**
     * Top-right button whose icon and click action are set again on every received title: a
     * history button on the help page, a share button or hidden elsewhere.
     */
    private ImageView imvTopRight;
    /**
     * Records from the last successful fetch in onSupportVisible; null until that fetch succeeds,
     * and passed as-is to FeedbackRecordPage by the history button.
     */
    private ArrayList<FeedbackBean> list;
    /**
     * Only "1" turns on the share button; it defaults to "0" when the argument is absent.
     */
    private String showShareIcon;
    /**
     * Created in initWebview; the back handlers and lifecycle callbacks null-check it before use.
     */
    protected AgentWeb mAgentWeb;
    protected ViewGroup webViewContainer;
    /**
     * The url passed in the arguments; the share action sends this value, not the page currently
     * shown.
     */
    private String mUrl;
    private final String TAG = "HelpAndFeedbackPage";

    @Override
    public int getlayout() {
        return R.layout.help_and_feedback_page;
    }

    private TextView tvTitle, tvNum;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // The arguments bundle is used without a null check, so this page must be opened with
        // arguments.
        Bundle args = getArguments();
        String title = args.getString("title");
        showShareIcon = args.getString("showShareIcon", "0");
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        imvTopRight = findViewById(R.id.imv_top_right);
        tvNum = findViewById(R.id.tv_num);
        // The title-bar back arrow first steps back through web history and finishes the activity
        // only when there is no page to go back to.
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            if (mAgentWeb != null && mAgentWeb.back()) return;
            requireActivity().finish();
        });
        mUrl = args.getString("url");
        Finelog.d("WebView  loadUrl = " + mUrl);
        initWebview();
        // System back follows the same rule through onBackCalled; registering with this fragment
        // as lifecycle owner removes the callback when the fragment is destroyed.
        OnBackPressedCallback backPreesCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackCalled();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPreesCallback);

    }

    private void initWebview() {
        //填充到webView的容器
        webViewContainer = (ViewGroup) findViewById(R.id.contentPanel);
        // The web view fills the container at match_parent (-1, -1), uses the shared progress bar
        // color and height, and loads mUrl once the client callbacks are set.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent
                        (webViewContainer, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Finelog.d(TAG, "onPageFished, url:" + url);
                        // A title containing "http" is skipped, so the title bar keeps its
                        // previous text instead.
                        String title = view.getTitle();
                        if (!title.contains("http")) {
                            tvTitle.setText(title);
                        }
                        // This runs after the title step, so a url such as ".../center/" always
                        // gets the fixed help title, whatever the page title was.
                        if (url.endsWith("/") && url.contains("center")) {
                            tvTitle.setText("帮助与反馈");
                        }
                        Finelog.d(title);

                    }

                    // Repeat-link state kept on this client instance, so it lasts for the life of
                    // the web view.
                    private long lasttime;
                    private String lastUrl;

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        Finelog.e(TAG, "接收到的shouldOverrideUrlLoading-1=" + request.getUrl());
                        if (request == null || request.getUrl() == null) {
                            return super.shouldOverrideUrlLoading(view, request);
                        }
                        String url = request.getUrl().toString();
                        if (com.dormelor.device.TextUtils.isEmpty(url)) {
                            return super.shouldOverrideUrlLoading(view, request);
                        }
                        Finelog.d(url);
                        long now = System.currentTimeMillis();
                        // same url again within 2 seconds is not handled a second time
                        if (url.equals(lastUrl) && now - lasttime < 2000) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                        // The time is recorded only when a url is handled. Example: the same link
                        // clicked at 0 ms and 1500 ms is handled once; a click at 2500 ms is
                        // handled again.
                        lastUrl = url;
                        lasttime = System.currentTimeMillis();

                        // Feedback links carry a type query parameter. Example: "?type=3" matches
                        // code "3" in the category list and opens FeedbackSubmitFragment with that
                        // item if privacy is confirmed and the user is logged in; otherwise it
                        // opens the login page.
                        if (url.startsWith("quadano://help/feedback")) {
                            Map<String, String> params = com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(Uri.parse(url.toString()));
                            Finelog.d(params);
                            String type = params.get("type");
                            if (type != null && !type.equals("undefined")) {
                                ArrayList<LabelValue> list = new ArrayList<>();
                                list.add(new LabelValue("账号问题", "1"));
                                list.add(new LabelValue("设备添加", "2"));
                                list.add(new LabelValue("设备管理", "3"));
                                list.add(new LabelValue("功能异常", "4"));
                                list.add(new LabelValue("场景模式", "5"));
                                list.add(new LabelValue("其他问题", "6"));
                                // Only the first matching category is used. A type with no match,
                                // such as "9", opens nothing, but the link is still consumed by
                                // returning true.
                                for (LabelValue item : list) {
                                    if (TextUtils.equals(item.value, type)) {
                                        if (new PrivacyPresenter(HelpAndFeedbackPage.this).checkPrivacyConfirm()) {
                                            if (MyUser.isLogin()) {
                                                AuxRouter.toAuxFineActivity(FeedbackSubmitFragment.class, item);
                                            } else {
                                                ARouter.getInstance().navigation(MainPageService.class).goMainLogin();
                                            }
                                        }
                                        break;
                                    }
                                }
                                return true;
                            } else {
                                // With no type, or the literal "undefined", the full url opens in
                                // another feedback page route and the web view does not load it.
                                AuxRouter.buildRouter("/feedback/index").withString("url", url).navigation();
                                return true;
                            }
                        } else if (url.contains(".apk")) {
                            // The .apk url is also opened in an external browser, and then the
                            // code still falls through to the default handling below.
                            JumpOffUtil.openBrower(requireContext(), url);
                        }
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                })
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        Finelog.i("webView onReceivedTitle ", title);
                        // Unlike onPageFinished, every title received here is written to the title
                        // bar without any filter.
                        tvTitle.setText(title);
                        // Only the exact help title shows the history button. It passes whatever
                        // list holds at click time, which is null if no fetch has succeeded yet.
                        if (TextUtils.equals(title, "帮助与反馈")) {
                            imvTopRight.setVisibility(View.VISIBLE);
                            imvTopRight.setBackgroundResource(com.elrorel.widget.R.mipmap.mine_help_nav_btn_history_3x);
                            imvTopRight.setOnClickListener(v -> {
                                AuxRouter.toAuxFineActivity(FeedbackRecordPage.class, list);
                            });
                        } else {
                            // On other pages, showShareIcon "1" shows a share button that sends
                            // mUrl as plain text through a chooser titled with the page title; any
                            // other value hides the button.
                            if (showShareIcon.equals("1")) {
                                imvTopRight.setVisibility(View.VISIBLE);
                                imvTopRight.setBackgroundResource(com.elrorel.widget.R.mipmap.mine_nav_btn_share_3x);
                                imvTopRight.setOnClickListener(v -> {
                                    Intent textIntent = new Intent(Intent.ACTION_SEND);
                                    textIntent.putExtra(Intent.EXTRA_TEXT, mUrl);
                                    textIntent.setType("text/plain");
                                    Intent.createChooser(textIntent, "Share via");
                                    startActivity(Intent.createChooser(textIntent, title));
                                });
                            } else {
                                imvTopRight.setVisibility(View.GONE);
                            }
                        }

                    }
                })

                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()
                .go(mUrl);
    }

    /**
     * System back uses the same web-history-first rule as the title-bar arrow, but closes through
     * the base fragment's finish().
     */
    private void onBackCalled() {
        if (mAgentWeb != null && mAgentWeb.back()) return;
        finish();
    }


    @Override
    public void onSupportVisible() {
        // This runs on every visibility change, so the list and badge are fetched again each time
        // the page is shown.
        super.onSupportVisible();

        // 查询反映记录
        Postcard.build(context)
                .doNext(new FeedbackListAction())
                .send(new BoolArrival() {
                    @Override
                    public void onArrival(Postcard note, Boolean aBoolean) {
                        // Only a successful result replaces list and the badge; a failure leaves
                        // both as they were.
                        if (aBoolean) {
                            list = (ArrayList<FeedbackBean>) note.getData("list");
                            // Unread counts are summed over all records. Example: 2, 0 and 3 give
                            // a badge of "5"; a sum of 0 makes the badge INVISIBLE, so it keeps
                            // its layout space.
                            int totalUnreadNum = 0;
                            for (FeedbackBean bean : list) {
                                totalUnreadNum += bean.unreadNum;
                            }
                            // The badge is looked up again here, and the null check skips the
                            // update if the view cannot be found.
                            TextView tvNum = findViewById(R.id.tv_num);
                            if (tvNum != null) {
                                if (totalUnreadNum == 0) {
                                    tvNum.setVisibility(View.INVISIBLE);
                                } else {
                                    tvNum.setText(totalUnreadNum + "");
                                    tvNum.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the fragment's own teardown in super.onDestroy().
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
