// Stand-in for the Qiyu customer-service SDK's image loader type, which Unicorn.config takes; the app
// passes none.
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
