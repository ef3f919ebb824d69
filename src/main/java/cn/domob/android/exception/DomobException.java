/*
 * Checked exception that declares only its serialization ID and inherits its constructors.
 */
package cn.domob.android.exception;

public class DomobException extends Exception {

	private static final long serialVersionUID = -169381973414672488L;
}
