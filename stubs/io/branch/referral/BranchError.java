// Stand-in for Branch's BranchError (Branch's link service can't be reached from these machines).
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
