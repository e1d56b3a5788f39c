/*
 * An empty subclass of FileProvider, whose behavior it keeps unchanged.
 */
package com.mivorio.dev518376.app501044;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {}
