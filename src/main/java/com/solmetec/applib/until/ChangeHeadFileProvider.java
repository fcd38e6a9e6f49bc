/*
 * Empty FileProvider subclass, so it can be registered as a separate provider.
 */
package com.solmetec.applib.until;

import androidx.core.content.FileProvider;

public class ChangeHeadFileProvider extends FileProvider {
}
