package com.brineria.gameworks_adsdk.gwadsdkcore;

/** Set on a template through setAdRewardListener; no template calls into it yet. */
public interface IGameworksADRewardListener {
}
