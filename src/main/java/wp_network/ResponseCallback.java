package wp_network;

/**
 * The outcome of one request to the push server: the reply body, or why there is none.
 */
public interface ResponseCallback {
    /**
     * This receives a description of the error, not a reply body.
     */
    void onFailure(String errorMessage);

    void onSuccess(String response);
}
