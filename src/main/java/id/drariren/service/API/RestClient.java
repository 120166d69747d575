package id.drariren.service.API;

import id.drariren.util.Converter.ScalarsConverterFactory;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit service. The base URL comes from the system property drariren.base_url
 * (default http://127.0.0.1:8080/) and is read on each call; the service is rebuilt only when it
 * changes.
 */
public class RestClient {

    private static APIInterface apiInterface;
    private static String baseUrl;

    public static APIInterface getClient() {
        String url = System.getProperty("drariren.base_url", "http://127.0.0.1:8080/");
        if (apiInterface == null || !url.equals(baseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
            apiInterface = retrofit.create(APIInterface.class);
            baseUrl = url;
        }
        return apiInterface;
    }
}
