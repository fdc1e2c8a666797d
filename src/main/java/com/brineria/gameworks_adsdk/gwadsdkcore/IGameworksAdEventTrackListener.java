package com.brineria.gameworks_adsdk.gwadsdkcore;

/** Set on a template through setAdEventTrackListener; no template calls into it yet. */
public interface IGameworksAdEventTrackListener {
}
