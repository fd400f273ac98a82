/*
 * Maps each backend service to a fixed base URL, which getUrl returns unchanged.
 */
package com.lordavio.game.config;

/**
 * H5_BASE_URL ：H5所有页面的baseUrl
 */
public enum ApiEndpoint {

    H5_BASE_URL("https://wap.gameapp.example"),
    UIC_API_URL("https://uic-api.gameapp.example"),
    TRANS_API_URL("https://trans-api.gameapp.example"),
    PLATFORM_API_URL("https://platform-api.gameapp.example"),
    SHOP_API_URL("https://shop-api.gameapp.example"),
    OPS_API_URL("https://ops-api.gameapp.example"),
    DATA_API_URL("https://data-api.gameapp.example"),
    FILE_API_URL("https://file.gameapp.example"),
   /**
    * The semicolon closes the constant list. The trailing comma before it is legal, so a new
    * endpoint can go on its own line above it.
    */
   ;


    private String url;

    ApiEndpoint(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

}
