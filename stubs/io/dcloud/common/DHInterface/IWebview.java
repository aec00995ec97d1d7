/* Stand-in for the host runtime's page: the page that called a feature; it takes what the runtime sends back to it. */
package io.dcloud.common.DHInterface;

public interface IWebview {
    void callback(String callbackId, int status, String message, boolean keepCallback);
}
