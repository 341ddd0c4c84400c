/*
 * Builds a tree from parser callbacks: elements become CharData nodes and character runs become
 * TextNode children. current tracks the open element. onElementStart hands the first element with
 * nothing open to the document's q, or adds it as a child of current, then descends into it;
 * onElementEnd climbs to the parent. characters and onElementEnd need an open element, and every
 * start must have a matching end. onError keeps the parser for toString and passes its text to the
 * document's r.
 */
package unnamed;

public class DocumentHandler
    implements Constants2,
               XmlParseListener {

//==========================================================
// Instance Data
//==========================================================

 public CharData             current      = null;
 public final Logger6             factory;
 public final com.hp.hpl.sparta.a     document;
 public Constants2 builder      = null;

//==========================================================
// Constructors
//==========================================================

 public DocumentHandler () {
   this (null);
 }
 
//----------------------------------------------------------

 public DocumentHandler (Logger6 document_factory) {
   // A null factory falls back to Constants2.defaultInstance.
   if (document_factory == null)
     factory = Constants2.defaultInstance;
   else
     factory = document_factory; 

   document  = new com.hp.hpl.sparta.a();
 }

//==========================================================
// Class Methods
//==========================================================

 @Override
 public void startDocument () { }

//----------------------------------------------------------

 @Override
 public void endDocument () { }

//----------------------------------------------------------

 @Override
 public void onError (Constants2 parser) {
   // Stores the parser so toString can describe it, and passes the parser's text to the document's
   // r.
   builder = parser;
   document.r (parser.toString());
 }

//----------------------------------------------------------

 @Override
 public void onElementStart (CharData element) {
   // With no open element, this element goes to the document's q; otherwise it becomes a child of
   // the open element. Either way it becomes the new open element.
   if (current == null) {
     document.q (element);
   } else {
     current.addChildElement (element);
   }
    
   current = element;
 }

//----------------------------------------------------------

 @Override
 public void onElementEnd (CharData element) {
   // The argument is ignored: closing always moves up one level from current, so starts and ends
   // must be balanced.
   current = current.getParentElement ();
 }

//----------------------------------------------------------

 @Override
 public void characters (char[] ch,
                         int    start,
                         int    length) {
   // Merge consecutive character runs into the last text node
   if (current.getLastChild () instanceof TextNode) {
     ((TextNode)(current.getLastChild ())).appendData (ch, start, length);
   } else {
     // Example: runs "ab" then "cd" give one TextNode "abcd"; current is dereferenced, so text
     // outside any element is not accepted.
     current.addChildNode (new TextNode (new String (ch, start, length)));
   }
 }

//----------------------------------------------------------

 public com.hp.hpl.sparta.a getDocument () {
   return document;
 }

//----------------------------------------------------------

 @Override
 public String toString () {
   // Null until onError has stored a parser.
   return (builder == null) ? null : "BuildDoc: " + builder.toString ();
 }


}
