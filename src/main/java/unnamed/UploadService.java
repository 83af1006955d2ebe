package unnamed;

import com.valvatro.minisoeshop.bean.BaseResponse;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Multipart image uploads; every part is named "file".
 */
public interface UploadService {

    /**
     * The stored image URL comes back in message.
     */
    @Multipart
    @POST("minisoAppService/file/upload")
    Call<BaseResponse> uploadFile(@Part MultipartBody.Part file);

    /**
     * The stored image URLs come back in data, in the order of the parts.
     */
    @Multipart
    @POST("minisoAppService/file/uploads")
    Call<BaseResponse<List<String>>> uploadFiles(@Query("type") int type, @Part List<MultipartBody.Part> files);
}
