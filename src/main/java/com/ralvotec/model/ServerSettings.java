/*
 * Holds the gateway URL and the host and port of the server file system browser, all as strings,
 * plus a filled flag. Nothing here sets filled when the other fields are assigned, so it stays
 * false until setFilled(true) is called.
 */
package com.ralvotec.model;

public class ServerSettings {

    private String gatewayUrl;

    private String serverFileSystemBrowserHost;

    private String serverFileSystemBrowserPort;

    private boolean filled;

    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public void setGatewayUrl(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }

    public String getServerFileSystemBrowserHost() {
        return serverFileSystemBrowserHost;
    }

    public void setServerFileSystemBrowserHost(String serverFileSystemBrowserHost) {
        this.serverFileSystemBrowserHost = serverFileSystemBrowserHost;
    }

    public String getServerFileSystemBrowserPort() {
        return serverFileSystemBrowserPort;
    }

    public void setServerFileSystemBrowserPort(String serverFileSystemBrowserPort) {
        this.serverFileSystemBrowserPort = serverFileSystemBrowserPort;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public boolean isFilled() {
        return filled;
    }

}
