/*
 * Holds one public integer constant, STYLE_ID, shared across the package.
 */
package unnamed;

public final class ResIds {

	public static final int STYLE_ID = 2131623936;
}
