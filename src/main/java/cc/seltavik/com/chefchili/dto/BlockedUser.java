package cc.seltavik.com.chefchili.dto;

/**
 * One row of the Room table blocked_user: a blocked user id and its status.
 */
public class BlockedUser {
    /**
     * Both fields are final and set only in the constructor.
     */
    private final String userId;
    private final int status;

    public BlockedUser(String userId, int status) {
        this.userId = userId;
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }
}
