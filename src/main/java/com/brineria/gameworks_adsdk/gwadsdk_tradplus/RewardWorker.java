/*
 * Waits on a background thread for an ad to close and then for a reward signal, and tells an
 * IRewardWorker whether the reward arrived. doInBackground polls every 500 ms until notifyAdClose
 * sets the close flags. It then spins for up to targetTime (1000 ms) waiting for notifyAdReward.
 * The result, 1 or 0, reaches onPostExecute, which calls onSuccess or onFail on the main thread.
 * The close and reward flags are static, so every instance shares them.
 */
package com.brineria.gameworks_adsdk.gwadsdk_tradplus;

import android.os.AsyncTask;

import com.brineria.gameworks_adsdk.utils.GLog;

public class RewardWorker extends AsyncTask<Integer,Integer,Integer> {
	
	private static volatile boolean isAdClose;
	private static volatile boolean isAdReward;
	private static final long targetTime = 1000;
	private long startTime;
	private long curTime;
	private IRewardWorker rewardWorker;
	final Object lock = new Object();
	private volatile boolean postWaiter;
	

	public RewardWorker(IRewardWorker _reward)
	{
		rewardWorker = _reward;
		isAdClose = false;
		isAdReward = false;
		postWaiter = false;
	}
	@Override
	protected void onPreExecute() {
		isAdClose = false;
		isAdReward = false;
		curTime = 0;
		startTime = 0;
		postWaiter = false;
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		GLog.Log("[GWADSDK_tradplus]RewardWorker: Start Listening...");
		
		// Leaves when notifyAdClose sets postWaiter, or when isAdClose is seen after a sleep; an
		// interrupt is only logged, so polling continues.
		while(!postWaiter)
		{
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if (isAdClose)
			{
				break;
			}
		}
		
		startTime = System.currentTimeMillis();
		curTime = System.currentTimeMillis();
		
		GLog.Log("[GWADSDK_tradplus]RewardWorker: End Listening...Waiting for time checks");
		
		// Give the reward callback a short grace period after the ad closes
		while(curTime - startTime <= targetTime && !isAdReward)
		{
			curTime = System.currentTimeMillis();
		}
		
		GLog.Log("[GWADSDK_tradplus]RewardWorker: End Listening...Done.");
		
		// Example: a reward notified 300 ms after the close ends the spin early and yields 1; none
		// within 1000 ms yields 0.
		if(isAdReward)
		{
			return 1;
		}
		else 
		{
			return 0;
		}
	}
	
	public synchronized void notifyAdClose()
	{
		GLog.Log("[GWADSDK_tradplus]RewardWorker: notifyAdClose...");
		synchronized (lock) {
			startTime = System.currentTimeMillis();
			curTime = System.currentTimeMillis();
			isAdClose = true;
			postWaiter = true;
			GLog.Log("[GWADSDK_tradplus]RewardWorker: postWaiter:" + postWaiter);
		}
		
	}
	public synchronized void notifyAdReward()
	{
		GLog.Log("[GWADSDK_tradplus]RewardWorker: notifyAdReward...");
		synchronized (lock) {
			isAdReward = true;
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		GLog.Log("[GWADSDK_tradplus]RewardWorker: byebye...");
		isAdClose = true;
		postWaiter = true;
		
		if(rewardWorker != null )
		{
			if (result > 0) {
				rewardWorker.onSuccess();
			} else {
				rewardWorker.onFail();
			}
		}
	}
}
