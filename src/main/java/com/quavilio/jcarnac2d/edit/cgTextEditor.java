/*
 * Edits a cgText in place, moving a caret and changing characters in response to key events. The
 * text is either single-line, when getText is non-null, or multi-line, held in the getTexts array;
 * each helper checks getText first and uses the array only when it is null. The caret is held here
 * as column _caretX and line _caretY and pushed to the text with setCaretXY after a move.
 * processKeyEvent calls invalidateShape only when a helper returns true. The constructor turns
 * caret drawing on and finishEditing turns it off, so one editor serves one editing session.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.shapes.cgText;

import java.awt.event.KeyEvent;

/** 
  * This is a helper class which implements some basic edit features for text.
  */
public class cgTextEditor
{
	private cgText _text;
    /**
     * Column of the caret in the current line, where 0 is before the first character; values from
     * String lengths are cast to short.
     */
    private short _caretX;
    private short _caretY;
    /**
     * True inserts typed characters, false overwrites them; toggled by the Insert key.
     */
    private boolean _insMode;
	
//---------------------------------------------------------------------------------------    
// OPERATORS
//---------------------------------------------------------------------------------------		
	public cgTextEditor(cgText text)
	{
		_text = text;
        _caretX = 0;
        _caretY = 0;
        _insMode = true;
		
		_text.setDrawCaret(true);
        _text.setCaretXY(_caretX,_caretY);
        
        _text.invalidateShape();
	}
	
	public void finishEditing()
	{
        _text.setDrawCaret(false);
        _text.invalidateShape();
    }
    
    public void processKeyEvent(KeyEvent e)
    {
         // Keys not listed below fall to the default branch, where the typed character is inserted
         // or overwritten.
         int keyCode = e.getKeyCode();
         switch(keyCode)
         { 
            case KeyEvent.VK_LEFT: 
                if (moveLeft())
                    _text.invalidateShape();
				break;    
            case KeyEvent.VK_RIGHT:
                if (moveRight())
                    _text.invalidateShape();
				break;
            case KeyEvent.VK_UP:
                if (canMoveUp())
                {
                    // After changing line the column is clamped to the new line's length, e.g.
                    // column 7 moving onto a 3-character line ends at column 3.
                    _caretY--;
                    
                    String[] texts = _text.getTexts();
                    if (texts[_caretY].length() < _caretX)
                        _caretX = (short)texts[_caretY].length();
                    
                    _text.setCaretXY(_caretX,_caretY);
                    _text.invalidateShape();
                }
                break;       
            case KeyEvent.VK_DOWN:
                if (canMoveDown())
                {
                    _caretY++;
                    
                    String[] texts = _text.getTexts();
                    if (texts[_caretY].length() < _caretX)
                        _caretX = (short)texts[_caretY].length();
                    
                    _text.setCaretXY(_caretX,_caretY);
                    _text.invalidateShape();
                }
                break;           
            case KeyEvent.VK_HOME:
                if (moveToStart())
                    _text.invalidateShape();
				break;    
            case KeyEvent.VK_END:
                if (moveToEnd())
                    _text.invalidateShape();
				break;                                 
            case KeyEvent.VK_PAGE_DOWN:
                if (moveToLastLine())
                    _text.invalidateShape();
				break;    
            case KeyEvent.VK_PAGE_UP:
                if (moveToFirstLine())
                    _text.invalidateShape();
				break; 
            case KeyEvent.VK_ENTER:
                if (insertLine())
                    _text.invalidateShape();
				break; 
            case KeyEvent.VK_DELETE:
                if (deleteCurrentChar())
                    _text.invalidateShape(); 
                break;    
            case KeyEvent.VK_BACK_SPACE:
                if (deleteLeftChar())
                    _text.invalidateShape();
                break; 
            case KeyEvent.VK_INSERT:
                // Only the mode flips; the text is unchanged, so no repaint is requested.
                _insMode = !_insMode;
                break;   
            default: 
            {
	            // Ignore keys that don't produce a character.
                char ch = e.getKeyChar();
			    if (ch != KeyEvent.CHAR_UNDEFINED)
                {
                	if (_insMode)
                	{
                    	if (insertChar(ch))
                    		_text.invalidateShape();
                	}
                	else
                	{
                    	if (replaceChar(ch))
                    		_text.invalidateShape();							
					}
                }
                break;
            }    
         }
    }
    
    //------------------------------------------------------------------------------    
    // Handle caret positioning inside the text
    //------------------------------------------------------------------------------    
    private boolean moveLeft()
    {
        // In single-line mode the caret stops at column 0; in multi-line mode, column 0 wraps to
        // the end of the previous line.
        if (_text.getText() != null)
        {
            if (_caretX > 0)
            {
                _caretX--;
                _text.setCaretXY(_caretX,_caretY);
                return true;
            }
        }
        else if (_text.getTexts() != null)
        {
            String[] texts = _text.getTexts();
            
            if (_caretX > 0)
            {
                _caretX--;
                _text.setCaretXY(_caretX,_caretY);
                return true;
            }
            else if (_caretY > 0)
            {
                _caretY--;
                _caretX = (short)texts[_caretY].length();
                _text.setCaretXY(_caretX,_caretY);
                return true;
            }
        }   
        return false;
    }
    
    /**
     * Mirror of moveLeft: at the end of a line that isn't the last, the caret wraps to column 0 of
     * the next line.
     */
    private boolean moveRight()
    {
        if (_text.getText() != null)
        {
            if (_caretX < _text.getText().length())
            {
                _caretX++;
                _text.setCaretXY(_caretX,_caretY);
                return true;
            }
        }
        else if (_text.getTexts() != null)
        {
            String[] texts = _text.getTexts();
            if (_caretX < texts[_caretY].length())
            {
                _caretX++;
                _text.setCaretXY(_caretX,_caretY);
                return true;
            }
            else if (_caretY < (texts.length-1))
            {
                _caretY++;
                _caretX = 0;
                _text.setCaretXY(_caretX,_caretY);
                return true;
            }
        }   
        return false;
    }
    
    //------------------------------------------------------------------------------    
    // Handle multiline text
    //------------------------------------------------------------------------------    
    private boolean canMoveUp()
    {
        // Only the line index is checked, as any line above holds a valid array entry.
        return (_caretY>0);
    }
    
    private boolean canMoveDown()
    {
        // Single-line text has no line below, so Down never moves there.
        if (_text.getText() != null)
            return false;
        else if (_text.getTexts() != null)
            return (_caretY < _text.getTexts().length-1);
        else 
            return false;
    }
    
    private boolean moveToStart()
    {
        // Needs no text lookup, as column 0 is valid in both modes.
        if (_caretX != 0)
        {
            _caretX = 0;
            _text.setCaretXY(_caretX,_caretY);
            return true;
        }
        return false;
    }
    
    /**
     * Moves to the end of the current line only, never to another line.
     */
    private boolean moveToEnd()
    {
        if (_text.getText() != null)
        {
            if (_caretX < _text.getText().length())
            {
                _caretX = (short)_text.getText().length();
                _text.setCaretXY(_caretX,_caretY);
                return true;
            }
        }
        else if (_text.getTexts() != null)
        {
            String[] texts = _text.getTexts();
            if (_caretX < texts[_caretY].length())
            {
                _caretX = (short)texts[_caretY].length();
                _text.setCaretXY(_caretX,_caretY);
                return true;
            }
        }
        return false;
    }
    
    private boolean moveToFirstLine()
    {
        // The single-line branch is empty, so PageUp changes nothing and returns false.
        if (_text.getText() != null)
        {
        }
        else if (_text.getTexts() != null)
        {
            if (_caretY > 0)
            {
                _caretY = 0;
                String[] texts = _text.getTexts();
                if (texts[_caretY].length() < _caretX)
                    _caretX = (short)texts[_caretY].length();
                    
                _text.setCaretXY(_caretX,_caretY);
                return true;
            }
        }   
        return false;
    }
    
    private boolean moveToLastLine()
    {
        if (_text.getText() != null)
        {
        }
        else if (_text.getTexts() != null)
        {
            // PageDown jumps to the last line, clamping the column as Up and Down do.
            if (_caretY < (_text.getTexts().length-1))
            {
                _caretY = (short)(_text.getTexts().length-1);
                
                String[] texts = _text.getTexts();
                if (texts[_caretY].length() < _caretX)
                    _caretX = (short)texts[_caretY].length();

                _text.setCaretXY(_caretX,_caretY);
                return true;
            }
        }   
        return false;
    }

    //------------------------------------------------------------------------------    
    // Handle character editing
    //------------------------------------------------------------------------------    
    private boolean insertChar(char ch)
    {
        // Single-line mode rebuilds the string and calls setText; multi-line mode writes the new
        // line back into the array from getTexts and calls refresh. E.g. "ab" with the caret at 1
        // and 'x' typed gives "axb" with the caret at 2.
        if (_text.getText() != null)
        {
            StringBuffer buf = new StringBuffer(_text.getText());
            buf.insert(_caretX,ch);
            _text.setText(buf.toString());
        }
        else if (_text.getTexts() != null)
        {
            String[] texts = _text.getTexts();
            StringBuffer buf = new StringBuffer(texts[_caretY]);
            buf.insert(_caretX,ch);
            texts[_caretY] = buf.toString();
            _text.refresh();
        }   
        
        _caretX++;
        _text.setCaretXY(_caretX,_caretY);
        return true;
    }
    
    /**
     * Overwrite mode: the character at the caret is replaced and the caret advances.
     */
    private boolean replaceChar(char ch)
    {
        StringBuffer buf = null;
        if (_text.getText() != null)
        {
            // nothing to replace past the end of the text
            if (_caretX >= _text.getText().length())
                return false;

            buf = new StringBuffer(_text.getText());
            buf.setCharAt(_caretX,ch);
            _text.setText(buf.toString());

            _caretX++;
            _text.setCaretXY(_caretX,_caretY);
            
            return true;
        }
        else if (_text.getTexts() != null)
        {
            String[] texts = _text.getTexts();
            
            // At the end of a line, overwriting continues at column 0 of the next line through a
            // recursive call; on the last line it returns false.
            if (_caretX >= texts[_caretY].length())
            {
                if (_caretY < texts.length-1)
                {
                	_caretY++;
                	_caretX = 0;
                	return replaceChar(ch);
                }
                
                return false;
            }
                        
            buf = new StringBuffer(texts[_caretY]);
            buf.setCharAt(_caretX,ch);
            texts[_caretY] = buf.toString();
            _text.refresh();

            _caretX++;
            _text.setCaretXY(_caretX,_caretY);
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Delete removes the character under the caret and leaves the caret where it is.
     */
    private boolean deleteCurrentChar()
    {
        if (_text.getText() != null)
        {
            StringBuffer buf = new StringBuffer(_text.getText());
            if (_caretX >=0 && _caretX < _text.getText().length())                
                buf.deleteCharAt(_caretX);
            else
                return false;

            _text.setText(buf.toString());
        }
        else if (_text.getTexts() != null)
        {
            String[] texts = _text.getTexts();
            // At the end of a line that isn't the last, the next line is joined on: ["ab","cd"]
            // with the caret at (2,0) gives ["abcd"].
            if (_caretX == texts[_caretY].length())
            {
                if (_caretY < texts.length-1)
                {
                    // The new array is one shorter: lines before the caret are copied, the caret
                    // line is merged with the next, and later lines move down one index.
                    String[] newL = new String[texts.length-1];
                    for (int i=0;i<_caretY;i++) newL[i] = texts[i];
                    newL[_caretY] = texts[_caretY] + texts[_caretY+1];
                for (int i=_caretY+2;i<texts.length;i++) newL[i-1] = texts[i];
                    
                    // If only one line remains, the text switches to single-line mode through
                    // setText.
                    if (newL.length > 1)
                        _text.setTexts(_text.getAlignment(),newL);
                    else if (newL.length == 1)
                        _text.setText(newL[0]);
                        
                    _text.refresh();
                }
                else
                    return false;
            }
            else
            {
                StringBuffer buf = new StringBuffer(texts[_caretY]);
                buf.deleteCharAt(_caretX);
                texts[_caretY] = buf.toString();
                _text.refresh();
            }
        }   
        
        // Don't modify caret position
        return true;
    }
    
    /**
     * Backspace removes the character left of the caret and moves the caret back one column.
     */
    private boolean deleteLeftChar()
    {
        if (_text.getText() != null)
        {
            StringBuffer buf = new StringBuffer(_text.getText());
            if (_caretX > 0)
            {
                buf.deleteCharAt(_caretX-1);
                _text.setText(buf.toString());

                _caretX--;
                _text.setCaretXY(_caretX,_caretY);
            }
        }
        else if (_text.getTexts() != null)
        {
            String[] texts = _text.getTexts();
            // At column 0 of a later line, that line is merged into the one above, e.g.
            // ["ab","cd","ef"] with the caret at (0,1) gives ["abcd","ef"] with the caret at
            // (2,0).
            if (_caretX == 0)
            {
                if (_caretY > 0)
                {
                    String[] newL = new String[texts.length-1];
                    for (int i=0;i<_caretY-1;i++) newL[i]= texts[i];
                    // The column is taken from the previous line's length before merging, so the
                    // caret lands at the join.
                    _caretX = (short)texts[_caretY-1].length();
                    newL[_caretY-1] = texts[_caretY-1] + texts[_caretY];
                for (int i=_caretY+1;i<texts.length;i++) newL[i-1] = texts[i];
                    
                    if (newL.length > 1)
                        _text.setTexts(_text.getAlignment(),newL);
                    else if (newL.length == 1)
                        _text.setText(newL[0]);
                        
                    _text.refresh();

                    _caretY--;
                    _text.setCaretXY(_caretX,_caretY);
                }
                else
                    return false;
            }
            else
            {
                StringBuffer buf = new StringBuffer(texts[_caretY]);
                buf.deleteCharAt(_caretX-1);
                texts[_caretY] = buf.toString();
                _text.refresh();
    
                if (_caretX > 0)
                {
                    _caretX--;
                    _text.setCaretXY(_caretX,_caretY);
                }
            }
        }
        return true;
    }
    
    /**
     * Enter splits the current line at the caret and puts the caret at column 0 of the new line.
     */
    private boolean insertLine()
    {
        if (_text.getText() != null)
        {
            // A single-line text becomes a two-line array, switching modes: "hello" with the caret
            // at 2 gives ["he","llo"] and caret (0,1).
            String[] newL = new String[2];
            newL[0] = _text.getText().substring(0,_caretX);
            newL[1] = _text.getText().substring(_caretX);

            _caretX = 0;
            _caretY = 1;

            _text.setTexts(_text.getAlignment(),newL);
            _text.refresh();

            _text.setCaretXY(_caretX,_caretY);
            return true;
        }
        else if (_text.getTexts() != null)
        {
            String[] oldL = _text.getTexts();

            // The array grows by one: lines after the split line move up one index to make room
            // for its second half.
            String[] newL = new String[oldL.length+1];
            for (int i=0;i<_caretY;i++) newL[i] = oldL[i];

            newL[_caretY] = oldL[_caretY].substring(0,_caretX);
            newL[_caretY+1] = oldL[_caretY].substring(_caretX);
            
	        for (int i=_caretY+1;i<oldL.length;i++) newL[i+1] = oldL[i];
            
            _caretX = 0;
            _caretY++;
            
            // The new array replaces the lines before the caret is pushed, so the caret refers to
            // the new line layout.
            _text.setTexts(_text.getAlignment(),newL);
            _text.refresh();
            
            _text.setCaretXY(_caretX,_caretY);
            
            return true;
        }   
        return false;
    }    
}
