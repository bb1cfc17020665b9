package com.rentevo.circle;

/**
 * Implementations are handed the clicked news URL in onCircleNewsClickEvent.
 */
public interface CircleListener {

	/** 로고 표시 종료 시점 */ 
	public void onCircleLogoEnd();
	/** 게임 재개 시점 */
	public void onCircleGameResume();
	/** 게임 시작 시점 */
	public void onCircleGameStart();
	/** 뉴스 클릭 이벤트 */ 
	public void onCircleNewsClickEvent(String _url);
}
