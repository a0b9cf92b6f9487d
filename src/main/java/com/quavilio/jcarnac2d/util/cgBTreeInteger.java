package com.quavilio.jcarnac2d.util;

import java.util.List;
import java.util.Vector;

/**
 * Btree based map collection, replacement for TreeMap, with Integer as key.  
 * 
 */
public class cgBTreeInteger implements Cloneable
{
    
    //<editor-fold defaultstate="collapsed" desc="Cloneable implementation">
    @Override
    /**
    * Deep clone of class state.
    * @return Object Deep cloned instance of class
    */
    public Object clone() throws CloneNotSupportedException 
    { 
      cgBTreeInteger clone = (cgBTreeInteger)super.clone();
      // An empty map has a null root and clones to an empty map. Otherwise the copy gets its own
      // root page from BTreePage.clone.
      if(clone._root!=null) clone._root=(BTreePage)clone._root.clone();
      
      return clone;
    }
    //</editor-fold>    
    

    //==========================================================================
    /**
     * BPageKeeper transfers updated items from down levels to parent levels.
     */
    private static class BPageKeeper
    {
        /**
         * Set by a recursive insert when a page below split or the key reached an empty child. The
         * caller must then insert this item into its own page.
         */
        public BTreeItem item;
    }
    
    //==========================================================================
    private int _page_size;
    private BTreePage _root=null;

    public cgBTreeInteger(int page_size)
    {
        _page_size = page_size;
    }

    /**
     * cleans up the structure.
     */
    public void clear()
    {
        _root=null;
    }
    
    /**
     * check that the item with given id present in map.
     * @param key key to check.
     * @return true if the key present in collection, false otherwise.
     */
    public boolean containsKey(int key)
    {
        // A key stored with a null value reports as absent, because get returns null in both
        // cases.
        return get(key)!=null;
    }
    
    /**
     * insert item with given id, or replace the value of the item
     * with the same id.
     * @param key id of item to insert.
     * @param value value to insert.
     */
    public void put(int key, Object value)
    {
        BTreeItem item=new BTreeItem(key,value);
        // check for the item is present in the list
        BPageKeeper keeper = new BPageKeeper();
        put_item(_root, item, keeper);
        if(keeper.item!=null)
        {
            // The tree grows only at the top. The new root has one item and the old root as its
            // leftmost child, so all leaves stay at one depth. An empty map gets its first root
            // here.
            BTreePage oldRoot=_root;
            _root=createPage();
            _root.setNextLevel(oldRoot);
            _root.put(0,keeper.item);        
            _root.setCount(_root.getCount()+1);
        }
    }
    
    /**
     * return the value stored with the given key.
     * @param key key to look up.
     * @return value for the key, or null if the key is absent.
     */
    public Object get(int key)
    {
        BTreeItem result = search(_root,key);
        return (result!=null)?result.getValue():null;
    }

    /**
     * return collected items with keys in range 
     * between two given keys (separates included). 
     * Extreme values should not lay on bounds.
     * @param fromKey low bound key value.
     * @param toKey high bound key value.
     * @return list of items with given keys range.
     */
    public List<Object> getValues(int fromKey, int toKey)
    {
      List<Object> returned = new Vector<>();
      getItems(_root,fromKey,toKey,returned);
      return returned;
    }
    
    /**
     * return all collected items.
     * @return list of all items.
     */
    public List<Object> getAllValues()
    {
        List<Object> returned = new Vector<>();
        // The MIN_VALUE and MAX_VALUE sentinels skip the key search, so every page is scanned
        // whole.
        getItems(_root,Integer.MIN_VALUE,Integer.MAX_VALUE,returned);
        return returned;
    }

    private void  getItems(BTreePage page, int from_key, int to_key, List<Object> list)
    {
        // Values come out in the tree's key order: the leftmost child first, then each item
        // followed by its right-hand child.
        if( page == null                ) return;
        if( page.getCount() == 0      ) return;

        BTreeItem[] keys = page.getItems();
        int size = page.getCount();
        int i, i_first, i_last;

        // Starting one item early also visits the child to the right of that item, which can hold
        // keys inside the range.
        i_first = (from_key != Integer.MIN_VALUE) ?
            binary_search( keys, from_key, size ) - 1 : -1;
        i_last = (to_key != Integer.MAX_VALUE) ?
            binary_search( keys, to_key, size ) + 1 : size;

        if( i_first < 0 )
        {
          getItems(page.getNextLevel(), from_key, to_key, list);
          i_first = 0;
        }
        if(i_last>page.getCount())i_last=page.getCount();

        for( i=i_first; i < i_last; ++i )
        {
          // Both bounds are inclusive.
          if((keys[i].compareTo(from_key)<=0)&&(keys[i].compareTo(to_key)>=0))
          {
            list.add(keys[i].getValue());
          }
          getItems(keys[i].getPage(), from_key, to_key, list);
        }
    }

    /**
     * Returns the first index whose item compares at or below zero against key, or size if there
     * is none. The halving assumes that condition also holds for every later index.
     */
    private int binary_search(BTreeItem[] keys, int key, int size)
    {
        int high = 0, low = -1, i;

        high=size;
        while( (high-low)>1 )
        {
          i=(high+low)/2;
          if (keys[i].compareTo(key) <= 0) high=i; else low=i;
        }
        return(high);
    }

    private BTreeItem search(BTreePage page, int key)
    {
        BTreeItem result = null;
        if( page==null        ) return null;
        if( page.getCount() == 0) return null;

        BTreePage _page;
        BTreeItem[] keys = page.getItems();
        int size = page.getCount();
        int high = binary_search( keys, key, size );

        // high equals size when no item qualifies, so it is checked before indexing.
        if((high>=0)&&(high<size)&&(keys[high].compareTo(key)==0))
        {
            result = keys[high];
        }
        else
        {
            // Otherwise the search descends into the child right of the previous item, or into the
            // leftmost child when high is 0.
            _page=((high-1)<0)?page.getNextLevel():keys[high-1].getPage();
            result=search(_page,key);
        }
        return result;
    }

    /**
     * put item into one of leafs.
     */
    private BTreeItem put_item(BTreePage page, BTreeItem key, BPageKeeper keeper )
    {
        BTreeItem result = null;
        BTreePage _page;
        BPageKeeper up=new BPageKeeper();

        // Below a leaf there is no page, so the item is handed up for the parent to insert, or for
        // put to make a root.
        if((page==null)||(page.getCount()==0))
        {
            keeper.item = key;
            return null;
        }

        BTreeItem[] keys = page.getItems();
        int size = page.getCount();
        int high = binary_search( keys, key.getKey(), size );

        // A duplicate key replaces the value in place and leaves keeper empty, so nothing splits.
        if((high>=0)&&(high<size)&&(keys[high].compareTo(key.getKey())==0))
        {
            result=keys[high];
            keys[high].setValue(key.getValue());
        }
        else
        {
          _page=((high-1)<0)?page.getNextLevel():keys[high-1].getPage();
          result=put_item(_page, key, up);
          if(up.item!=null) update_page(page,up.item,high,keeper);
        }
        return result;
    }

    private void update_page(BTreePage page, BTreeItem newItem, int high, BPageKeeper keeper )
    {
        if(newItem!=null)
        {
            if( page.getCount() < _page_size)
            {
                // Shifts the items from high onward one slot right. With count 2 and high 0, item
                // 1 moves to 2 and item 0 moves to 1.
                for( int i = page.getCount(); i >= high+1; --i )
                {
                  page.put(i,page.getItem(i-1));
                }
                page.setCount(page.getCount()+1);
                page.put(high,newItem);
            } 
            else
            {
              
              BTreePage newPage = createPage();
              // A full page of 2n items plus the new one splits: n items stay, one moves up
              // through keeper, and n go to the new page. This accounts for every item when
              // page_size is even.
              int i,n=_page_size/2;

              // With page_size 4 holding A,B,C,D, a new item at high 2 moves up itself. At high 0,
              // B moves up and the page keeps the new item and A.
              if( high <= n )
              { 
                if( high == n ) 
                  keeper.item = newItem;
                else
                {
                  keeper.item =page.getItem(n-1);
                  for( i=n-1; i >= high+1; --i )
                  {
                    page.put(i,page.getItem(i-1));
                  }
                  page.put(high,newItem);
                }
                for( i = 0; i < n; ++i )
                {
                  newPage.put(i,page.getItem(i+n));
                }
                
              } else
              { 
                // At high 3, C moves up and the new page gets the new item and D.
                high=high-n-1;
                keeper.item=page.getItem(n);
                for(i=0;i<high;++i )
                {
                  newPage.put(i,page.getItem(i+n+1));
                }
                newPage.put(high,newItem);
                for(i=high+1;i<n;++i )
                {
                  newPage.put(i,page.getItem(i+n));
                }
              }
              page.setCount(n);              
              newPage.setCount(n);
              // The moved item's old right child becomes the new page's leftmost child. The item
              // then points at the new page, so the parent links it in.
              newPage.setNextLevel(keeper.item.getPage());
              keeper.item.setPage(newPage);

            }
        }
    }

    private BTreePage createPage()
    {
      return(new BTreePage(_page_size));
    }
}
