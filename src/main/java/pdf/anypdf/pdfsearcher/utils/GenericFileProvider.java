/*
 * Adds nothing to FileProvider and inherits all of its behavior.
 */
package pdf.anypdf.pdfsearcher.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
