/*
 * Adds nothing to FileProvider; a separate subclass can be registered under its own provider
 * entry.
 */
package com.mivorio.dev518376.app501100;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
