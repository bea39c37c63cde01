/*
 * Records where a consent setting came from; each source has a one-character code.
 */
package measurement;

public enum ConsentSource {
    UNSET('-'),
    API('A'),
    MANIFEST('M'),
    TCF('T'),
    INITIALIZATION('I');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
