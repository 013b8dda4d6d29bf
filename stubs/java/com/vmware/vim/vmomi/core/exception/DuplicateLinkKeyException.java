// Stand-in for the VC server's SOAP client library: a protocol error kind the exception translator recognises.
package com.vmware.vim.vmomi.core.exception;

public class DuplicateLinkKeyException extends Exception {
}
