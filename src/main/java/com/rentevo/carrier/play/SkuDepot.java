/*
 * Keeps two lookups keyed by product id (sku): fetched SkuDetails and owned Purchase records.
 * Adding an entry whose sku is already present replaces the earlier one. The list methods return
 * new lists, so callers can change those lists without touching the maps.
 */
package com.rentevo.carrier.play;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuDepot {
    
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();
    
    SkuDepot() {
	}

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }
    
    public int getNumberOfSkuDetails() {
        return mSkuMap.size();
    }

    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }
    
    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }
    
    /**
     * Returns "0" when no details are stored for the sku, otherwise whatever getPrice returns.
     */
    public String getSkuPrice(String sku) {
        
    	SkuDetails _skuObj = mSkuMap.get(sku);
    	String _skuPrice = "0";
    	
    	if(_skuObj == null)
    		return _skuPrice;
    	
    	_skuPrice = _skuObj.getPrice();
    	
    	return _skuPrice;
    }
    
    /**
     * Same fallback as getSkuPrice: "0" when the sku has no stored details.
     */
    public String getSkuDescription(String sku) {
        
    	SkuDetails _skuObj = mSkuMap.get(sku);
    	String _skuDescription = "0";
    	
    	if(_skuObj == null)
    		return _skuDescription;
    	
    	_skuDescription = _skuObj.getDescription();
    	
    	return _skuDescription;
    }
   

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }
    
    /**
     * Removing an sku that is absent does nothing.
     */
    public void erasePurchase(String sku) {
        if (mPurchaseMap.containsKey(sku)) mPurchaseMap.remove(sku);
    }

    List<String> getAllOwnedSkus() {
        return new ArrayList<String>(mPurchaseMap.keySet());
    }

    List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    public void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
