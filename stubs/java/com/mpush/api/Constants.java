// Stand-in for the MPush push-server client SDK (com.mpush.api.Constants).
package com.mpush.api;

import java.nio.charset.Charset;

public interface Constants {
    /** Charset of push payloads. */
    Charset UTF_8 = Charset.forName("UTF-8");
}
