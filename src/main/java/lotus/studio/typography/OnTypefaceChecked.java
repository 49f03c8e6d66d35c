/*
 * Fired by FontStyleAdapter after each font checkbox click updates the selection.
 */
package lotus.studio.typography;

public interface OnTypefaceChecked {
    public void onchecked();
}
