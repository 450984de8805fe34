/*
 * Speaks text aloud through the iFlytek SpeechSynthesizer. init must be called before startVoice,
 * because init creates mTts and startVoice reaches it through setParam. Each startVoice call
 * reapplies the engine, voice, speed, pitch, volume and stream parameters and then starts
 * speaking. mTtsListener only logs progress and completion, and mTtsInitListener only logs a
 * non-zero init code.
 */
package com.quanora.bussiness.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音播放类
 *
 */
public class FlyVoiceUtils {
	Context context;

	// 语音合成对象
	private SpeechSynthesizer mTts;
	// 引擎类型
	private String mEngineType = "cloud";
	/**
	 * Passed as voice_name, but only inside the cloud-engine branch of setParam.
	 */
	private String voicer = "linzhiling";

	public FlyVoiceUtils(Context context) {
		this.context = context;
	}

	/**
	 * 初始化监听。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// A code of 0 counts as success; any other code is just logged, so callers get no
			// signal that init failed.
			if (code != 0) {
				Log.i("errorCode: ", code + "");
			}
		}
	};

	/**
	 * 合成回调监听。
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			LoggerUtil.i("voice", "onSpeakBegin");
		}

		@Override
		public void onSpeakPaused() {
			LoggerUtil.i("voice", "onSpeakPaused");
		}

		@Override
		public void onSpeakResumed() {
			LoggerUtil.i("voice", "onSpeakResumed");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			LoggerUtil.i("voice", "onBufferProgress");
			// 合成进度
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			LoggerUtil.i("voice", "onSpeakProgress");
			// 播放进度
		}

		@Override
		public void onCompleted(SpeechError error) {
			LoggerUtil.i("voice", "onCompleted error:" + error);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			LoggerUtil.i("voice", "onEvent");
		}
	};

	/**
	 * 开始播放
	 */
	public void startVoice(String text) {
		setParam();
		// The return code of startSpeaking is logged and then dropped; startVoice returns nothing
		// to its caller.
		int code = mTts.startSpeaking(text, mTtsListener);
		Log.i("code: ", code + "");

	}

	/**
	 * 参数设置
	 * 
	 */
	private void setParam() {
		// mEngineType is private and set only to cloud here, so this branch runs on every call.
		// All values are passed as strings, as setParameter takes them.
		if (mEngineType.equals("cloud")) {
			// 设置使用云端引擎
			mTts.setParameter("engine_type", "cloud");
			// 设置发音人
			mTts.setParameter("voice_name", voicer);
		}
		// 设置合成语速
		mTts.setParameter("speed", "50");
		// 设置合成音调
		mTts.setParameter("pitch", "50");
		// 设置合成音量
		mTts.setParameter("volume", "50");
		// 设置播放器音频流类型
		mTts.setParameter("stream_type", "3");
	}

	/**
	 * 初始化
	 * 
	 */
	public void init() {
		// 初始化合成对象
		mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
	}
}
