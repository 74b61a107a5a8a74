/* Stand-in for the efs monitor SDK (com.efs.sdk.base), which can't be had here: the log upload strategy, which
 * this stand-in does not vary (every upload is sent at once). */
package com.efs.sdk.base.upload.strategy;

public interface UploadStrategy {
}
