/*
 * Extends ErrorBase with three more fields. The constructor's third argument fills code, its
 * fourth fills size and its fifth fills detail.
 */
package app.zip;

public final class ErrorDetail extends ErrorBase {
    public final int code;
    public final long size;
    public final String detail;

    public ErrorDetail(int code, String string, int size, long detail, String string2) {

        super(code, string);
        this.code = size;
        this.size = detail;
        this.detail = string2;


    }

}
