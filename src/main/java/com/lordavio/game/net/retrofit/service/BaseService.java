/*
 * Holds the platform API base URL from AppConfig for Retrofit service interfaces.
 */
package com.lordavio.game.net.retrofit.service;

import com.lordavio.game.utils.AppConfig;

public interface BaseService {

    String BASE_URL = AppConfig.platformApiUrl;

}
