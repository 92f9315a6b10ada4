/*
 * Shows one feedback thread as a chat, with the user's original feedback, support answers, the
 * user's follow-up replies and images, and lets the user post new text or image replies. refresh()
 * fetches page 0 with a size of currentNum and rebuilds the shared list, while the scroll listener
 * calls loadMore() with a rising page index once the top is reached. Both build rows in server
 * order, give each row a time-label style by comparing it with its neighbour, append the original
 * feedback and a header row, then reverse so the header sits at the top. Sending text or finishing
 * an upload raises currentNum and calls refresh(). Camera or album images arrive through
 * getPhotoLauncher, show a progress placeholder at the bottom that the Handler updates, and are
 * uploaded by postImage().
 */
package com.elrorel.smarthome.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.postcard.BoolArrival;
import com.dormelor.postcard.Postcard;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.req.FeedbackBean;
import com.elrorel.http.req.FeedbackDetialBean;
import com.elrorel.http.req.FeedbackReplyBean;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.feedback.cc.PostFeedbackImageDataProcessor;
import com.elrorel.smarthome.feedback.detial.AbsCreateTime;
import com.elrorel.smarthome.feedback.detial.AnswerAdapter;
import com.elrorel.smarthome.feedback.detial.AnswerBean;
import com.elrorel.smarthome.feedback.detial.HeadLoadingAdapter;
import com.elrorel.smarthome.feedback.detial.HeadLoadingBean;
import com.elrorel.smarthome.feedback.detial.ImageAdapter;
import com.elrorel.smarthome.feedback.detial.ImageBean;
import com.elrorel.smarthome.feedback.detial.ImageLoadingAdapter;
import com.elrorel.smarthome.feedback.detial.ImageLoadingBean;
import com.elrorel.smarthome.feedback.detial.QuestionAdapter;
import com.elrorel.smarthome.feedback.detial.QuestionBean;
import com.elrorel.smarthome.feedback.detial.UserCommitAdapter;
import com.elrorel.smarthome.feedback.detial.UserCommitBean;
import com.elrorel.smarthome.feedback.http.FeedbackDetialAction;
import com.elrorel.smarthome.feedback.http.FeedbackReplyAction;
import com.elrorel.smarthome.util.DialogUtil;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.utils.BitmapUtil;
import com.elrorel.utils.permissionx.PermissionXUtil;
import com.elrorel.widget.supert.SuperTitlebar;
import com.elrorel.widget.xyinput.EmojiFilter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import quick.adapter.recyclerm.RecyclerMAdapter;

import rx.functions.Action1;

import zz.base.lib.log.Finelog;

/**
 * Must be opened through enterDetai(), since onFinishedCreate() casts getData() to FeedbackBean.
 */
@TitlebarStyle("white")
public class FeedbackRecordDetialPage extends AuxFineFragment {

    /**
     * Id of the thread shown; taken from the route data and sent with every fetch and reply.
     */
    private String feedbackId;

    private RecyclerView recyclerView;
    private RecyclerMAdapter recyclerViewAdapter;

    /**
     * Cleared only when a page comes back empty; while true, stopping at the top of the list
     * fetches the next page.
     */
    private boolean isMore = true;
    /**
     * Page index for loadMore(), advanced before each call; refresh() always asks for page 0
     * instead.
     */
    private int page = 0;

    /**
     * Raw list of mixed row beans handed to the adapter; between fetches it is in display order:
     * header first, original feedback next, then replies in the reverse of server order, plus any
     * upload placeholder at the end.
     */
    private ArrayList list = new ArrayList();
    /**
     * Page size sent with every fetch, raised to at least 10 before each request; after a send or
     * upload it becomes the adapter count minus one, so one refresh can cover every row already
     * shown plus the new one.
     */
    private int currentNum = 10;
    /**
     * Camera output path and the Uri handed to the camera; both are set in takeImage() and read
     * back by getPhotoLauncher when the result carries no data Uri.
     */
    private String currentPath;
    private Uri targetUri;

    /**
     * Packs the id and label into a FeedbackBean that onFinishedCreate() reads back through
     * getData() for the thread id and the title.
     */
    public static void enterDetai(String feedbackId, String typeLabel) {
        FeedbackBean bean = new FeedbackBean();
        bean.typeLabel = typeLabel;
        bean.feedbackId = feedbackId;
        AuxRouter.toAuxFineActivity(FeedbackRecordDetialPage.class, bean);
    }

    @Override
    public int getlayout() {
        return R.layout.feedback_record_detail_page;
    }

    /**
     * Sets up one row adapter per bean type, the scroll, input and buttons, then reads the route
     * data and makes the first refresh().
     */
    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        recyclerViewAdapter = new RecyclerMAdapter();
        recyclerViewAdapter.register(new UserCommitAdapter());//用户的原始评论
        recyclerViewAdapter.register(new AnswerAdapter());//客服的回复
        recyclerViewAdapter.register(new QuestionAdapter());//问题：自己的回复
        recyclerViewAdapter.register(new ImageAdapter());//图片展示
        recyclerViewAdapter.register(new HeadLoadingAdapter());//顶部加载提示
        recyclerViewAdapter.register(new ImageLoadingAdapter());//图片上传中
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recyclerViewAdapter);
        // Loads older messages only when scrolling comes to rest.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();

                    // canLoadMore is false only when the first and last items are both visible,
                    // meaning the whole thread fits on screen; with 5 items, first visible 0 and
                    // last visible 4 nothing is fetched, while with 30 items and last visible 8
                    // the next page is requested.
                    boolean canLoadMore = (itemCount - 1) != lastItemPosition || firstItemPosition != 0;
                    if (firstItemPosition == 0 && isMore && canLoadMore) {
                        // Advanced before the request so loadMore() sends the new index.
                        ++page;
                        loadMore();
                    }
                }

            }
        });


        final EditText etContent = findViewById(R.id.et_content);
        InputFilter emojiFilter = new EmojiFilter();
        // Filters run in array order: EmojiFilter first, then the 200-character cap.
        etContent.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(200)});//最大输入长度

        findViewById(R.id.iv_send_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                // Whitespace-only input counts as empty and only shows a hint toast.
                String msg = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    MyToast.show(zz.base.lib.R.string.common_feedback_write_msg);
                    return;
                }
                FeedbackReplyBean bean = new FeedbackReplyBean();
                bean.setContent(msg);
                bean.setFeedbackId(feedbackId);
                Postcard.build(context).withData(bean).doNext(new FeedbackReplyAction()).send(new BoolArrival() {
                    @Override
                    public void onArrival(Postcard postcard, Boolean data) {
                        if (data) {
                            // Example: header, original and 10 replies give 12 rows, so refresh()
                            // asks for 11 replies, the 10 shown plus the new one.
                            currentNum = recyclerViewAdapter.getItemCount() - 1;
                            refresh();
                            // Cleared only on a true result, so a failed send keeps the text for
                            // another try.
                            etContent.setText("");
                        }
                    }
                });
            }
        });

        findViewById(R.id.iv_send_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                // The first callback goes through the camera permission flow; the second opens the
                // album picker directly.
                DialogUtil.getImageDialog(context,
                        unused -> checkCameraPermission(),
                        unused -> pickFromAlbum());
            }
        });

        // Read before refresh() below, which sends feedbackId.
        FeedbackBean data = (FeedbackBean) getData();
        feedbackId = data.feedbackId;
        SuperTitlebar bar = findViewById(R.id.titlebar);
        bar.setTitle(data.typeLabel);

        refresh();
    }

    /**
     * Reloads the newest currentNum replies and rebuilds list from scratch, then scrolls to the
     * bottom.
     */
    private void refresh() {
        // A value such as 0, when only the original feedback was on screen, is raised to 10.
        if (currentNum < 10) {
            currentNum = 10;
        }
        Postcard.build(context).putData("feedbackId", feedbackId)
                .putData("page", "0")
                .putData("size", (currentNum + ""))
                .doNext(new FeedbackDetialAction()).send(new BoolArrival() {
                    @Override
                    public void onArrival(Postcard postcard, Boolean data) {
                        // A false result leaves the list and adapter as they were.
                        if (data) {
                            list.clear();
                            FeedbackDetialBean fData = (FeedbackDetialBean) postcard.getData("detials");
                            FeedbackDetialBean.FeedbackNewCreateVoBean userCreate = fData.getFeedbackNewCreateVo();
                            List<FeedbackDetialBean.PageContentBean.ContentBean> content = fData.getPageContent().getContent();
                            //将后台返回的数据转为本地数据
                            for (FeedbackDetialBean.PageContentBean.ContentBean e : content) {
                                String strMsg = e.getContent();
                                if (e.isUserReply()) {//用户回复
                                    // A user reply with empty text and at least one image becomes
                                    // an ImageBean; uploads are posted with empty content, so they
                                    // come back this way. Only the first image URL of any reply is
                                    // shown.
                                    if (TextUtils.isEmpty(e.getContent()) && e.getImageUrls().size() > 0) {
                                        ImageBean imageBean = new ImageBean(e.getImageUrls().get(0), e.isUserReply());
                                        imageBean.time = stampToDate(e.getCreatedAt());
                                        list.add(imageBean);
                                    } else {
                                        QuestionBean questionBean = new QuestionBean(strMsg);
                                        questionBean.time = stampToDate(e.getCreatedAt());
                                        list.add(questionBean);
                                    }
                                } else {
                                    // Support replies show as an image whenever they carry one,
                                    // even when text is also present.
                                    if (e.getImageUrls().size() > 0) {
                                        ImageBean imageBean = new ImageBean(e.getImageUrls().get(0), e.isUserReply());
                                        imageBean.time = stampToDate(e.getCreatedAt());
                                        list.add(imageBean);
                                    } else {
                                        AnswerBean answerBean = new AnswerBean(strMsg);
                                        answerBean.time = stampToDate(e.getCreatedAt());
                                        list.add(answerBean);
                                    }
                                }
                            }
                            //用户原始的反馈实体
                            UserCommitBean userCommitBean = new UserCommitBean();
                            userCommitBean.urlList = userCreate.getImageUrls();
                            userCommitBean.content = userCreate.getContent();
                            userCommitBean.time = stampToDate(userCreate.getCreatedAt());
                            // The original feedback always shows its full time label.
                            userCommitBean.showStyle = 2;
                            // Today's date in the same layout as the first 10 characters of
                            // stampToDate().
                            SimpleDateFormat sdfToday = new SimpleDateFormat("yyyy-MM-dd");
                            String strToday = sdfToday.format(new Date());

                            // Walks back from the second-to-last row so each row i has a neighbour
                            // i+1; the last server row keeps its default style, and with fewer
                            // than two rows nothing runs. Example: 14:05 next to 14:50 on the same
                            // day gets 0; 15:10 today next to 14:50 gets 1; a row from another day
                            // at a different hour gets 2.
                            for (int i = list.size() - 2; i >= 0; i--) {
                                if (list.get(i) instanceof AbsCreateTime) {
                                    AbsCreateTime createTime = ((AbsCreateTime) list.get(i));
                                    String createStr = createTime.time;
                                    AbsCreateTime oldCreateTime = (AbsCreateTime) list.get(i + 1);
                                    String oldTime = oldCreateTime.time;
                                    // Times have the form "yyyy-MM-dd HH:mm:ss". Characters 0..10
                                    // are the date and characters 11..13 are the hour, e.g. "14"
                                    // in "14:30".
                                    if (TextUtils.equals(createStr.substring(0, 10), oldTime.substring(0, 10)) && TextUtils.equals(createStr.substring(11, 13), oldTime.substring(11, 13))) {
                                        createTime.showStyle = 0;
                                    } else if (TextUtils.equals(strToday, createStr.substring(0, 10))) {
                                        createTime.showStyle = 1;
                                    } else {
                                        createTime.showStyle = 2;
                                    }
                                }
                            }
                            // Added after the style pass so it is never compared; after the
                            // reverse it sits just below the header.
                            list.add(userCommitBean);

                            if (content.size() == 0) {//后台没有返回则显示到此为止并停止刷新
                                // With no replies only the original feedback is shown, no header
                                // row is added, and paging stops.
                                Collections.reverse(list);
                                recyclerViewAdapter.setData(list);
                                isMore = false;
                            } else {//显示下拉刷新

                                // Fewer replies than requested, such as 7 for a size of 10, means
                                // this page already holds all of them; isMore still stays true.
                                if (content.size() < currentNum) {//已经到最底部
                                    list.add(new HeadLoadingBean("没有更早的消息了"));
                                } else {
                                    list.add(new HeadLoadingBean("下拉查看更多消息"));
                                }
                                // Puts the header at position 0 and the original feedback at 1,
                                // which loadMore() relies on when it removes them.
                                Collections.reverse(list);
                                recyclerViewAdapter.setData( list);
                                // Shows the newest row, at the bottom.
                                recyclerView.scrollToPosition(list.size() - 1);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches page number page at the current size and adds its older replies above the rows
     * already shown.
     */
    private void loadMore() {
        if (currentNum < 10) {
            currentNum = 10;
        }
        Postcard.build(context).putData("feedbackId", feedbackId)
                .putData("page", page + "")
                .putData("size", currentNum + "")
                .doNext(new FeedbackDetialAction()).send(new BoolArrival() {
                    @Override
                    public void onArrival(Postcard postcard, Boolean data) {
                        if (data) {
                            //数据获取完后，移走head和原始反馈
                            if (list.size() > 1) {
                                // Index 1 goes before index 0 so the second removal is not shifted
                                // onto another row.
                                list.remove(1);
                                list.remove(0);
                            }
                            FeedbackDetialBean fData = (FeedbackDetialBean) postcard.getData("detials");
                            FeedbackDetialBean.FeedbackNewCreateVoBean userCreate = fData.getFeedbackNewCreateVo();
                            List<FeedbackDetialBean.PageContentBean.ContentBean> content = fData.getPageContent().getContent();

                            // Back in server order, the new page can be appended after the rows
                            // already held, the order refresh() builds in.
                            Collections.reverse(list);
                            for (FeedbackDetialBean.PageContentBean.ContentBean e : content) {
                                String strMsg = e.getContent();
                                if (e.isUserReply()) {//用户回复
                                    if (TextUtils.isEmpty(e.getContent()) && e.getImageUrls().size() > 0) {
                                        ImageBean imageBean = new ImageBean(e.getImageUrls().get(0), e.isUserReply());
                                        imageBean.time = stampToDate(e.getCreatedAt());
                                        list.add(imageBean);
                                    } else {
                                        QuestionBean questionBean = new QuestionBean(strMsg);
                                        questionBean.time = stampToDate(e.getCreatedAt());
                                        list.add(questionBean);
                                    }
                                } else {
                                    if (e.getImageUrls().size() > 0) {
                                        ImageBean imageBean = new ImageBean(e.getImageUrls().get(0), e.isUserReply());
                                        imageBean.time = stampToDate(e.getCreatedAt());
                                        list.add(imageBean);
                                    } else {
                                        AnswerBean answerBean = new AnswerBean(strMsg);
                                        answerBean.time = stampToDate(e.getCreatedAt());
                                        list.add(answerBean);
                                    }
                                }
                            }

                            //用户原始的反馈实体
                            UserCommitBean userCommitBean = new UserCommitBean();
                            userCommitBean.urlList = userCreate.getImageUrls();
                            userCommitBean.content = userCreate.getContent();
                            userCommitBean.time = stampToDate(userCreate.getCreatedAt());
                            userCommitBean.showStyle = 2;
                            // Unlike refresh(), the original feedback is added before the style
                            // pass, so the oldest reply is compared with it, while it keeps style
                            // 2 itself.
                            list.add(userCommitBean);

                            SimpleDateFormat sdfToday = new SimpleDateFormat("yyyy-MM-dd");
                            String strToday = sdfToday.format(new Date());

                            // Restyles old and new rows alike, since the row that was oldest
                            // before now has a neighbour from the new page.
                            for (int i = list.size() - 2; i >= 0; i--) {

                                if (list.get(i) instanceof AbsCreateTime) {
                                    AbsCreateTime createTime = ((AbsCreateTime) list.get(i));
                                    String createStr = createTime.time;
                                    AbsCreateTime oldCreateTime = (AbsCreateTime) list.get(i + 1);
                                    String oldTime = oldCreateTime.time;
                                    if (TextUtils.equals(createStr.substring(0, 10), oldTime.substring(0, 10)) && TextUtils.equals(createStr.substring(11, 13), oldTime.substring(11, 13))) {
                                        createTime.showStyle = 0;
                                    } else if (TextUtils.equals(strToday, createStr.substring(0, 10))) {
                                        createTime.showStyle = 1;
                                    } else {
                                        createTime.showStyle = 2;
                                    }
                                }
                            }

                            if (content.size() == 0) {//后台没有返回则显示到此为止并停止刷新
                                // An empty page switches the header to a no-earlier-messages text
                                // and clears isMore.
                                list.add(new HeadLoadingBean("没有更早的消息了"));
                                Collections.reverse(list);
                                recyclerViewAdapter.setData(list);
                                isMore = false;
                            } else {//显示下拉刷新
                                // Otherwise the header invites pulling down for more; unlike
                                // refresh(), no scroll to the bottom follows.
                                list.add(new HeadLoadingBean("下拉查看更多消息"));
                                Collections.reverse(list);
                                recyclerViewAdapter.setData(list);
                            }
                        }
                    }
                });
    }

    /**
     * Uploads the saved image file as an empty-text reply, relays progress to the Handler, and on
     * success refreshes so the server's copy replaces the placeholder row.
     */
    private void postImage(String img, FeedbackReplyBean bean) {
        PostFeedbackImageDataProcessor process = new PostFeedbackImageDataProcessor();
        IProgressImpl iProgress = new IProgressImpl(context);

        process.postFeedbackData(new ImgPaneHolder(img), bean, new PostFeedbackImageDataProcessor.ProgressListener() {
            @Override
            public void postRate(int rate) {
                // Progress goes through the Handler as what=1 with the rate boxed as an Integer,
                // so the row update runs on the Handler's thread.
                Message message = new Message();
                message.what = 1;
                message.obj = rate;
                handler.sendMessage(message);
            }
        })
                .compose(ComposeHelper.response(iProgress, new OnDataFail() {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        Finelog.d(e);
                        // Both failure paths send what=2 to mark the placeholder failed and then
                        // close the progress view.
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                        iProgress.cancelLoadingView();
                    }

                    @Override
                    public <T> void onErrorCode(MyResponse<T> data) {
                        super.onErrorCode(data);
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                        iProgress.cancelLoadingView();
                    }
                }))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The count includes the placeholder: header, original, 10 replies and the
                        // placeholder give 13, so 12 replies are requested.
                        currentNum = recyclerViewAdapter.getItemCount() - 1;
                        iProgress.cancelLoadingView();
                        refresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors that reach the subscriber only show a toast and close the
                        // progress view.
                        MyToast.show(throwable);
                        iProgress.cancelLoadingView();
                    }
                });
    }

    //时间戳转日期
    public static String stampToDate(String stamp) {
        // The stamp is in seconds, hence the multiply by 1000, so "90" becomes 90000 ms; the
        // result uses the device's default time zone. The substring checks in refresh() and
        // loadMore() depend on this pattern. A null or non-numeric stamp throws
        // NumberFormatException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(stamp);
        Date date = new Date(lt * 1000);
        return sdf.format(date);
    }

    /**
     * Built with the no-argument constructor, so it delivers on the Looper of the thread that
     * constructs the page. It only touches the last adapter row, and only when that row is an
     * ImageLoadingBean placeholder; otherwise messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object model = recyclerViewAdapter.getItem(recyclerViewAdapter.getItemCount() - 1);
            switch (msg.what) {
                case 1:
                    // The unboxing cast holds because postRate() boxes an int.
                    int rate = (int) msg.obj;
                    if (model instanceof ImageLoadingBean) {
                        ImageLoadingBean loadingModel = (ImageLoadingBean) model;
                        loadingModel.rate = rate;
                        loadingModel.isFail = false;
                        recyclerViewAdapter.notifyItemChanged(recyclerViewAdapter.getItemCount() - 1);
                    }
                    break;
                case 2:
                    if (model instanceof ImageLoadingBean) {
                        ImageLoadingBean loadingModel = (ImageLoadingBean) model;
                        // A failure shows as a full bar with the fail flag set.
                        loadingModel.rate = 100;
                        loadingModel.isFail = true;
                        recyclerViewAdapter.notifyItemChanged(recyclerViewAdapter.getItemCount() - 1);
                    }
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued progress and failure messages so none reach the adapter after the page is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Runs takeImage() when returning from the settings screen only if the camera permission is
     * now granted.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The activity result code is not checked; only the permission state after
                // returning decides.
                if (PermissionXUtil.isGranted(this, Manifest.permission.CAMERA)) {
                    takeImage();
                }
            });

    /**
     * Shared by the camera and album paths; registered in a field initializer because the Activity
     * Result API needs registration before the fragment is created.
     */
    private final ActivityResultLauncher<Intent> getPhotoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A cancelled result does nothing, leaving any empty file made in takeImage() in
                // the cache.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // No data Uri means the camera wrote to targetUri, using currentPath set
                    // in takeImage(). An Intent with a data Uri means the image came from the
                    // album picker.
                    if (result.getData() == null || result.getData().getData() == null) {
                        // Decodes what the camera wrote to targetUri and saves it again at
                        // currentPath before upload.
                        Bitmap bitmap = BitmapUtil.decodeBitmapFromUri(requireContext(), targetUri);
                        if (bitmap != null) {
                            BitmapUtil.saveBitmapFile(bitmap, currentPath, new BitmapUtil.SaveCallBack() {
                                @Override
                                public void onSaved() {
                                    // The placeholder is appended at the bottom; the Handler later
                                    // updates its rate and fail flag.
                                    list.add(new ImageLoadingBean(0, false));
                                    recyclerViewAdapter.setData(list);

                                    recyclerView.scrollToPosition(list.size() - 1);

                                    FeedbackReplyBean bean = new FeedbackReplyBean();
                                    // Empty content marks an image-only reply, which refresh()
                                    // renders as an ImageBean.
                                    bean.setContent("");
                                    bean.setFeedbackId(feedbackId);
                                    postImage(currentPath, bean);
                                }

                            });
                        }

                    } else {
                        Uri uri = result.getData().getData();
                        if (uri != null) {
                            File cameraFile = null;
                            try {
                                Bitmap bitmap = BitmapUtil.decodeBitMapForAvatar(requireContext(), uri);
                                // The album image is copied to a fresh cache file named by a
                                // millisecond timestamp, so postImage() always gets a file path
                                // rather than the picker's content Uri.
                                cameraFile = new File(requireContext().getExternalCacheDir(), System.currentTimeMillis() + "_feedback_image_album.jpg");
                                // Deleting first lets createNewFile() make a new empty file when
                                // the name already exists.
                                if (cameraFile.exists()) {
                                    cameraFile.delete();
                                }
                                cameraFile.createNewFile();
                                // A bitmap that fails to decode leaves the empty file and posts
                                // nothing.
                                if (bitmap != null) {
                                    // Copied into a final local so the anonymous callback can
                                    // capture it.
                                    File finalCameraFile = cameraFile;
                                    BitmapUtil.saveBitmapFile(bitmap, cameraFile.getAbsolutePath(), new BitmapUtil.SaveCallBack() {
                                        @Override
                                        public void onSaved() {
                                            list.add(new ImageLoadingBean(0, false));
                                            recyclerViewAdapter.setData(list);

                                            recyclerView.scrollToPosition(list.size() - 1);

                                            FeedbackReplyBean bean = new FeedbackReplyBean();
                                            bean.setContent("");
                                            bean.setFeedbackId(feedbackId);
                                            postImage(finalCameraFile.getAbsolutePath(), bean);
                                        }

                                    });
                                }

                            } catch (IOException e) {
                                // Any file error is only logged, and no upload starts.
                                Log.e("", "Unable to create Image File", e);
                            }
                        }

                    }
                }
            });


    /**
     * Requests CAMERA with a rationale dialog and runs takeImage() on grant; the settings-dialog
     * text and forwardToSettingsLauncher are passed for the route through system settings.
     */
    private void checkCameraPermission() {
        AuxPermissionManager permissionManager = new AuxPermissionManager(this);
        permissionManager.setPermission(Manifest.permission.CAMERA)
                .setDescriptionDialog(getString(zz.base.lib.R.string.description_camera_permission), getString(zz.base.lib.R.string.content_camera_permission_photo))
                .setActionGrant(this::takeImage)
                .setForwardSettingDialog(getString(zz.base.lib.R.string.common_refuse_camare_permission_to_take_photo))
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission();
    }

    /**
     * Prepares an empty cache file for the camera, keeps its path and Uri in fields for
     * getPhotoLauncher, and starts the camera.
     */
    private void takeImage() {

        try {
            File cameraFile = new File(requireContext().getExternalCacheDir(), System.currentTimeMillis() + "_feedback_image.jpg");
            if (cameraFile.exists()) {
                cameraFile.delete();
            }
            cameraFile.createNewFile();
            currentPath = cameraFile.getAbsolutePath();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                targetUri = FileProvider.getUriForFile(requireContext(),
                        "com.norvidor.quadano.fileProvider", cameraFile);
            } else {
                targetUri = Uri.fromFile(cameraFile);
            }
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the full-size image to targetUri instead of
            // returning it in the result.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
            getPhotoLauncher.launch(takePictureIntent);
        } catch (IOException e) {
            Log.e("", "Unable to create Image File", e);
        }
    }

    /**
     * Opens the system document picker for any image type; its result Uri takes the album branch
     * of getPhotoLauncher.
     */
    private void pickFromAlbum() {
        Intent getAlbum = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
        getAlbum.setType("image/*");
        getPhotoLauncher.launch(getAlbum);
    }

}
