package com.belribex.anycam;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 公开了与奖励激励相关联的值。
 */
@SuppressWarnings("all")
public interface RewardItemInterface extends IInterface {

    /**
     * 获取奖励类型。
     */
    public String getType() throws RemoteException;

    /**
     * 获取与给定奖励相关联的奖励金额。
     *
     * @return 与此奖励相关联的金额。
     *
     * @throws RemoteException 远程调用失败时抛出。
     */
    public int getAmount() throws RemoteException;
}
