/*
 * Immutable reward value made of a type string and an integer amount, which the inherited stub
 * serves over binder through the two getters.
 */
package com.belribex.anycam;

/**
 * 表示与广告关联的奖励项目。
 */
@SdkComponent
@SuppressWarnings("all")
public final class RewardItem extends RewardItemStub {

    /**
     * 奖励类型。
     */
    private final String type;

    /**
     * 与项目关联的奖励金额。
     */
    private final int amount;

    /**
     * 构建具有指定类型和数量的{@code RewardItem}。
     */
    public RewardItem(final String type, final int amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * 按类型和金额测试提供的对象是否相等。
     *
     * @param obj 要测试相等的对象
     *
     * @return 类型和金额都相同时为{@code true}，否则为{@code false}
     */
    @Override
    public final boolean equals(final Object obj) {
        // The instanceof test is already false for null, so the null check only short-circuits it.
        if (obj == null || !(obj instanceof RewardItem)) {
            return false;
        }

        RewardItem other = (RewardItem) obj;
        // Both fields must match: for example, type "coins" with 10 equals another "coins" with
        // 10, but not "coins" with 5. The int amounts are boxed to go through ObjectUtils.equal.
        return ObjectUtils.equal((Object) this.type, (Object) other.type) && ObjectUtils
                .equal((Object) this.amount, (Object) other.amount);
    }

    /**
     * 获取奖励类型。
     */
    @Override
    public final String getType() {
        return this.type;
    }

    /**
     * 获取与此项关联的奖励金额。
     *
     * @return 奖励金额。
     */
    @Override
    public final int getAmount() {
        return this.amount;
    }
}
