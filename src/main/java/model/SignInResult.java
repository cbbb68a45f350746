/*
 * Holds the reward of a successful sign-in reply, read as a long.
 */
package model;

public class SignInResult {
    private final long reward;

    public SignInResult(long reward) {
        this.reward = reward;
    }

    public long getReward() {
        return reward;
    }
}
