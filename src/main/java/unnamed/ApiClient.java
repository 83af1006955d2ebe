package unnamed;

/**
 * Creates the upload service on the same base URL and client as the shop API.
 */
public class ApiClient {

    public UploadService createService() {
        return ModelFactory.getInstance().create(UploadService.class);
    }
}
