package com.rentevo.circle;

import org.json.JSONArray;
import org.json.JSONException;

public class CircleStatic {

	/***************************************************************/
	/** Json String Key 값 
	/***************************************************************/
	/** [Key] int : 회사 구분 */
	public static final String JKEY_COMPANY = "iCompany";
	
	/** [Key] int : GID */
	public static final String JKEY_GID = "iGid";	
	
	/** [Key] String : CPI_APP_KEY */
	public static final String JKEY_CPI_APP_KEY = "sCpiAppKey";
	
	/** [Key] String : KT_AID */
	public static final String JKEY_KT_AID = "sKtAid";	
	
	/** [Key] String : SKT_AID */
	public static final String JKEY_SKT_AID = "sSktAid";
	
	/** [Key] String : KT_CID */
	public static final String JKEY_KT_CID = "sKtCid";	
	
	/** [Key] String : LGU+ App ID */
	public static final String JKEY_LGU_APPID = "sLguAppId";
	
	/** [Key] String : LGU+ ARM ID */
	public static final String JKEY_LGU_ARMID = "sLguArmId";

	/** [Key] int : 운영 모드 */
	public static final String JKEY_CIRCLE_MODE = "iCircleMode";	
	
	/** [Key] boolean : 테스트 서버 여부 */
	public static final String JKEY_IS_TEST_SERVER = "bIsTestServer";	
	
	/** [Key] boolean : 통신 암호화 여부 */	
	public static final String JKEY_NET_ENCRYPT = "bIsNetEncrypt";	
	
	/** [Key] String : 컴포넌트 명 */
	public static final String JKEY_COMPONENT_NAME = "sComponentName"; 
	
	/** [Key] int : 인증서버 타입 설정 */
	public static final String JKEY_AUTHSERVER_TYPE = "iAuthServerType";
	
	/** [Key] int : PUSH 서버 타입 설정 */
	public static final String JKEY_PUSHSERVER_TYPE = "iPushServerType";
	
	/** [Key] String : GCM SenderID */
	public static final String JKEY_GCM_SENDER_ID = "sGcmSenderId";
	
	/** [Key] String : 플러리 통계를 위한 key value */	
	public static final String JKEY_FLURRY_KEY = "sFlurryKey";
	
	/** [Key] String : CIH key value */
	public static final String JKEY_CIH_KEY = "sCihEmbers";
	
	/** [Key] String : CircleNews / News Footer Key */
	public static final String JKEY_NEWS_APP_KEY = "sNewsAppKey";

	/** [Key] int : 멤버십 코드 */
	public static final String JKEY_MEMBERSHIP_CODE = "iMembershipCode";
	
	/** [Key] int : 세일즈 코드 */
	public static final String JKEY_SALE_CODE = "iSaleCode";
	
	/** [Key] int : 협력사 코드 */
	public static final String JKEY_COOPERATION_CODE = "iCooperationCode";
	
	/** [Key] JsonArray : disable 옵션 */
	public static final String JKEY_DISABLE_OPTION = "aDisableOptions";	
	
	/** [Key] JsonArray : 뉴스 배너 정보 */
	public static final String JKEY_NEWS_BANNER_INFO = "aNewsBannerInfo";	

	/** [Key] String : Expansion 파일명 */
	public static final String JKEY_EXPANSION_FILENAME = "sExpansionFileName";
	/** [Key] String : Expansion 파일 URL */
	public static final String JKEY_EXPANSION_URL = "sExpansionUrl";
	/** [Key] Long : Expansion 파일 SIZE */
	public static final String JKEY_EXPANSION_FILESIZE = "lExpansionfileSize";


	/***************************************************************/
	/** Circle Intent Request Info 
	/***************************************************************/
	public static final int REQUEST_AUTH = 44448;
	public static final int REQUEST_AUTH_RESULT= 44449;
	public static final int REQUEST_EXTEND_DOWNLOAD = 33339;
	public static final int REQUEST_TO_UPDATE = 22229;
	public static final int RESULT_TO_CLOSE = 11119;
	
	/***************************************************************/
	/** Disable 옵션 값 (옵션 이름 배열을 비트 플래그로 합침)
	/***************************************************************/
	public static int readCircleDisableOption(JSONArray _array) {
		
		// A null or empty array gives 0, with no flags set.
		int _result = 0;
		if(_array != null) {
			
			int _size = _array.length();		
			// The try encloses the whole loop, so a bad element stops reading and keeps only the
			// flags gathered before it.
			try {

				for(int i=0; i<_size; i++) {			
					
					String _optName = _array.getString(i);
					// Unknown names add 0 and repeated names change nothing, because the flags are
					// combined with OR.
					_result = _result | getCircleDisableValue(_optName);
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		
		return _result;
	}	
	
	/***************************************************************/
	/** Disable 옵션 ID 
	/***************************************************************/
	// ID 의 인덱스만큼 비트 Shift 연산한 값이 옵션 값이 됨
	private static String[] circleDisableId = { 
		"OPT_GV_AUTH",												
		"OPT_GV_AUTH_SMS",											
		"OPT_ROOTING_CHECK", 										
		"OPT_PHONE_NUMBER", 										
		"OPT_CIH_CHECK",											
		"OPT_SERVER_PUSH_MESSAGE", 									
		"OPT_LOCAL_PUSH_MESSAGE", 									
		"OPT_PROCESS_KILL",	
		"OPT_GV_COMMON_AUTH",											
		"OPT_CIH_NETCHECK_PASS"													
	};
	
	/**
	 * The flag is 1 shifted by the name's index in circleDisableId. For example, "OPT_CIH_CHECK"
	 * at index 4 gives 16, and ["OPT_GV_AUTH","OPT_PROCESS_KILL"] gives 1 | 128 = 129. Reordering
	 * names changes every stored value, so new names go at the end, and at most 31 fit in a
	 * positive int.
	 */
	private static int getCircleDisableValue(String _name) {
		
		int _size = circleDisableId.length;
		for(int i=0; i<_size; i++) {
			
			// Matching is exact and case-sensitive.
			if(_name.equals(circleDisableId[i])) {
				return 1 << i;
			}
		}
		
		return 0;
	}
}
