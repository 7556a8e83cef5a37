// Stand-in for the cloud disk client's credentials (user name and OAuth token).
package com.yandex.disk.client2;

public class Credentials {

    private final String user;
    private final String token;

    public Credentials(String user, String token) {
        this.user = user;
        this.token = token;
    }

    public String getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
