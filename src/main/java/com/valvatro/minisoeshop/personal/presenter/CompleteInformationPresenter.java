/*
 * Backs the profile-completion screen. It compresses a picked avatar, uploads it, remembers the
 * path the server returns, and later sends the edited UserBean to the member update endpoint.
 * uploadAvatar chains compressImageAsync into uploadFile on an io thread and, on success, stores
 * the response message in imagePath. submitUserInfo then copies that imagePath into the bean
 * before sending, so the upload has to finish first for a new avatar to be saved with the profile.
 * Results reach the screen through the CompleteInformationView callbacks, and a successful update
 * is also written to UserCache.
 */
package com.valvatro.minisoeshop.personal.presenter;

import android.content.Context;
import android.os.Environment;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.bean.UserBean;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CompleteInformationView;
import io.reactivex.disposables.Disposable;
import unnamed.FileUtils;
import io.reactivex.functions.Function;
import top.zibin.luban.Luban;
import io.reactivex.schedulers.Schedulers;
import unnamed.ListUtils;
import okhttp3.MultipartBody;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import okhttp3.RequestBody;
import unnamed.StringUtils;
import unnamed.UploadService;
import unnamed.UserCache;

public class CompleteInformationPresenter extends SPBasePresenter {

    public final CompleteInformationView view;
    public Context context;
    /**
     * Holds the server path of the last uploaded avatar, taken from the upload response's msg. It
     * stays null until uploadAvatar succeeds, and a later successful upload overwrites it.
     */
    public String imagePath;

    public CompleteInformationPresenter(Context context, CompleteInformationView view){
        this.view = view;
        this.context = context;
    }

    /**
     * 操作结果请关注 onSubmitSuccess()&onSubmitFailed(String message)
     *
     * @param userBean 待修改用户数据
     */
    public void submitUserInfo(UserBean userBean) {
        // When no upload has succeeded, imagePath is null or empty, so the bean's own image path
        // is sent unchanged.
        if (!StringUtils.isEmpty(imagePath)) {
            userBean.setImagePath(imagePath);
        }

        request(
                // 调用修改用户信息接口
                model.updateMember(toRequestBody(userBean)),
                new ApiCallback<BaseResponse<UserBean>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        // 修改用户信息失败
                        view.onSubmitFailed(t.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserBean> response, Response rawResponse) {
                        // Only a code of "0" counts as success. The cache is then updated with the
                        // same bean that was sent, so the local copy matches what the server
                        // accepted.
                        if ("0".equals(response.getCode())) {
                            // 修改用户信息成功
                            // 同步更新缓存信息
                            UserCache.getInstance().saveUserInfo(userBean);
                            view.onSaveSuccess(userBean);
                        } else {
                            // 修改用户信息失败
                            view.onSubmitFailed("");
                        }
                    }
                });
    }

    //压缩图片
    public final Observable<File> compressImageAsync(final String path) {
        // Compression runs only once subscribed, and it runs on the io scheduler, so the blocking
        // work in compressImage stays off the caller's thread.
        return Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String path) throws Exception {
                        return compressImage(path);
                    }
                });
    }

    public final File compressImage(String path) throws Exception {
        // A null or empty path returns null without touching the disk.
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        File file = null;
        //创建一个存放压缩后图片的文件夹
        String cacheDir = FileUtils.getExternalFilePath(context, Environment.DIRECTORY_DOWNLOADS, "/Brandco/com.brandco.brandcoeshop/eshop/cache/");
        // Luban's ignoreBy is in kilobytes, so an input of 200 KB or less is returned as it is.
        // get() blocks until compression ends, and the first file in the list is taken as the
        // result.
        List<File> compressFileList = Luban.with(context)
                .load(path)//传入待压缩图片的路径
                .ignoreBy(200)//设置忽略压缩的图像大小
                .setTargetDir(cacheDir)//设置压缩图片的存储目录
                .get();//同步压缩，返回压缩后的文件列表
        if (!ListUtils.isEmpty(compressFileList)) {
            file = compressFileList.get(0);
        }

        if (file != null) {
            double formattedSize = FileUtils.getFormattedSize(file.getPath(), 2);
            // If the size that FileUtils.getFormattedSize reports to two decimals is over 500, the
            // compressed file is fed back in, and this repeats until a pass comes out at 500 or
            // below. For example, results of 812.4 and then 430.1 take two passes.
            if (formattedSize > 500) {
                file = compressImage(file.getPath());
            }
        }
        return file;
    }

    /**
     * 操作结果请关注 onUploadResult(boolean success)
     *
     * @param file 待上传图片
     */
    public void uploadAvatar(final File file) {
        // file must be non-null because its path is read at once. The chain compresses first, then
        // flatMaps into the upload, and results are observed on the main thread.
        compressImageAsync(file.getPath())
                .flatMap(new Function<File, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(File file) throws Exception {
                        return uploadFile(file);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // The server returns the stored avatar path in msg. Keeping it here lets a
                        // later submitUserInfo include it.
                        imagePath = baseResponse.getMsg();
                        view.onUploadResult(true, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in either compression or upload lands here, and the view gets
                        // the original, uncompressed file back.
                        view.onUploadResult(false, file);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //上传图片
    public final Observable<BaseResponse> uploadFile(final File file) {
        // Wraps the callback-style request in an Observable. onSuccess emits the single response
        // and then completes, while onFailure becomes onError, so flatMap in uploadAvatar sees
        // exactly one item or one error.
        return Observable.create(new ObservableOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseResponse> emitter) throws Exception {
                UploadService service = new ApiClient().createService();
                RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);
                // The form field is "file", and the filename is URL-encoded as UTF-8, so "my
                // photo.jpg" is sent as "my+photo.jpg".
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestFile);
                request(service.uploadFile(part), new ApiCallback<BaseResponse>() {
                    @Override
                    public void onFailure(Throwable t) {
                        emitter.onError(t);
                    }

                    @Override
                    public void onSuccess(BaseResponse response, Response rawResponse) {
                        emitter.onNext(response);
                        emitter.onComplete();
                    }
                });
            }
        });
    }
}
