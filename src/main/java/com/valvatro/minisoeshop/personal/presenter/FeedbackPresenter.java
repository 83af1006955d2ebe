/*
 * Drives the feedback screen: it loads the list of feedback types and submits feedback text with
 * optional images. With no images, submitFeedback goes straight to submitFeedbackRequest with an
 * empty list. Otherwise submitFeedbackWithImages compresses each image, uploads them all in one
 * multipart call, and passes the returned list of strings on to submitFeedbackRequest. Failed
 * calls at each stage go to view.onRequestFailed, and a "0" code on the final request reaches
 * view.onSubmitSuccess.
 */
package com.valvatro.minisoeshop.personal.presenter;

import android.content.Context;
import android.os.Environment;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.personal.bean.FeedbackReq;
import com.valvatro.minisoeshop.personal.bean.FeedbackTypeBean;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.FeedbackView;
import unnamed.FileUtils;
import top.zibin.luban.Luban;
import unnamed.ListUtils;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.UploadService;

public class FeedbackPresenter extends SPBasePresenter {

    public FeedbackView view;
    /**
     * Filled by loadFeedbackTypes. The same list instance is cleared and refilled, so a reference
     * handed out by getFeedbackTypes also sees later loads.
     */
    public List<FeedbackTypeBean> feedbackTypes = new ArrayList<>();
    public Context context;

    public FeedbackPresenter(Context context, FeedbackView view) {
        new ArrayList<>();
        this.context = context;
        this.view = view;
    }

    public List<FeedbackTypeBean> getFeedbackTypes() {
        return feedbackTypes;
    }

    /**
     * Compresses synchronously on the calling thread. A null file returns null.
     */
    public final File compressImage(File file) throws Exception {
        if (file == null) {
            return null;
        }
        // The ignoreBy(1) below means only files of 1 KB or less skip compression. The first file
        // Luban returns is taken as the result.
        File imgFile = null;
        //创建一个存放压缩后图片的文件夹
        String cacheDir = FileUtils.getExternalFilePath(context, Environment.DIRECTORY_DOWNLOADS, "/Brandco/com.brandco.brandcoeshop/eshop/cache/");
        //开始压缩
        List<File> scanFiles = Luban.with(context)
                .load(file)//传入待压缩的图片文件
                .ignoreBy(1)//设置忽略压缩的图像大小
                .setTargetDir(cacheDir)//设置压缩图片的存储目录
                .get();//同步压缩，返回压缩后的文件列表
        if (!ListUtils.isEmpty(scanFiles)) {
            imgFile = scanFiles.get(0);
        }
        // A result over 4 * 1024 * 1024 = 4194304 bytes is compressed again, and this repeats
        // until one fits. For example, a 5000000-byte result gets another pass.
        if (imgFile != null) {
            // 限制在4MB以内
            if (imgFile.length() > 4 * 1024 * 1024) {
                imgFile = compressImage(imgFile);
            }
        }
        return imgFile;
    }

    public final List<MultipartBody.Part> buildImageParts(List<File> uploadImages) throws Exception {
        // Builds one part per input file, in the same order, all under the form field "file".
        // Compression happens here, so the call blocks for every image, and an exception on any
        // one of them aborts the whole list.
        List<MultipartBody.Part> imageParts = new ArrayList<>(uploadImages.size());
        for (File image : uploadImages) {
            //压缩图片
            image = compressImage(image);
            RequestBody requestFile = RequestBody.create(MultipartBody.FORM, image);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", URLEncoder.encode(image.getName(), "utf-8"), requestFile);
            imageParts.add(part);
        }
        return imageParts;
    }

    public void loadFeedbackTypes() {
        request(
                // 调用反馈类型列表
                model.listFeedbackTypes(),
                new ApiCallback<BaseResponse<List<FeedbackTypeBean>>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        view.onRequestFailed();
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<FeedbackTypeBean>> response, Response rawResponse) {
                        // Null data leaves the previous types in place. Success makes no view
                        // callback, so the screen reads the list through getFeedbackTypes.
                        if (response.getData() != null) {
                            feedbackTypes.clear();
                            feedbackTypes.addAll(response.getData());
                        }
                    }
                }
        );
    }

    public void submitFeedback(final String content, final String contact, final int type, final String email, List<File> uploadImages) {
        // Null and empty image lists both skip the upload step.
        if (uploadImages == null || uploadImages.isEmpty()) {
            submitFeedbackRequest(content, contact, type, email, new ArrayList<String>());
        } else {
            submitFeedbackWithImages(content, contact, type, email, uploadImages);
        }
    }

    public final void submitFeedbackWithImages(final String content, final String contact, final int type, final String email, List<File> uploadImages) {
        try {
            UploadService service = new ApiClient().createService();
            // buildImageParts runs before the request is made. An exception from compression is
            // printed and reported to the view as a failed request.
            request(
                    service.uploadFiles(1, buildImageParts(uploadImages)),
                    new ApiCallback<BaseResponse<List<String>>>() {
                        @Override
                        public void onFailure(Throwable t) {
                            view.onRequestFailed();
                        }

                        @Override
                        public void onSuccess(BaseResponse<List<String>> response, Response rawResponse) {
                            // Only a "0" code moves on to the feedback request. Null data becomes
                            // an empty list, so the request always carries a list.
                            if ("0".equals(response.getCode())) {
                                submitFeedbackRequest(content, contact, type, email,
                                        response.getData() == null ? new ArrayList<String>() : response.getData());
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            view.onRequestFailed();
        }
    }

    public final void submitFeedbackRequest(final String content, final String contact, final int type, final String email, List<String> uploadImages) {
        // uploadImages here holds the strings returned by the upload, not files.
        FeedbackReq req = new FeedbackReq(content, contact, type, email, uploadImages);
        request(
                // 调用提交反馈
                model.submitMemberFeedback(toRequestBody(req)),
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onFailure(Throwable t) {
                        view.onRequestFailed();
                    }

                    @Override
                    public void onSuccess(BaseResponse response, Response  rawResponse) {
                        if (response.getCode().equals("0")) {
                            view.onSubmitSuccess();
                        }
                    }
                }
        );
    }

}
