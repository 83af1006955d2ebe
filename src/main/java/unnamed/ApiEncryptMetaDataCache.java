package unnamed;

import com.valvatro.minisoeshop.bean.ApiEncryptMetaDataBean;

/**
 * Keeps the last encryption metadata from fetchEncryptMetaData for the NetConfig interceptor.
 */
public class ApiEncryptMetaDataCache {

    public static volatile ApiEncryptMetaDataBean metaData;

    public static void saveMetaData(ApiEncryptMetaDataBean data) {
        metaData = data;
    }

    /**
     * The entry whose uri ends the request path (leading slashes ignored), or null.
     */
    public static ApiEncryptMetaDataBean.UriMetadataListDTO find(String path) {
        ApiEncryptMetaDataBean data = metaData;
        if (data == null || data.getUriMetadataList() == null || path == null) {
            return null;
        }
        String target = path.replaceFirst("^/+", "");
        for (ApiEncryptMetaDataBean.UriMetadataListDTO item : data.getUriMetadataList()) {
            if (item == null || item.getUri() == null) {
                continue;
            }
            String uri = item.getUri().replaceFirst("^/+", "");
            if (target.equals(uri) || target.endsWith("/" + uri)) {
                return item;
            }
        }
        return null;
    }
}
