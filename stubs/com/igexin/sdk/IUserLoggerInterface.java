// Stand-in for Getui's IUserLoggerInterface: receives the SDK's debug log lines.
package com.igexin.sdk;

public interface IUserLoggerInterface {

    void log(String message);
}
