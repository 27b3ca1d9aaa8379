// Stand-in for Google measurement's consent sources, each written as a one-character code.
package app.measurement.service;

public enum ConsentSource {
   UNSET('0'),
   TCF('1'),
   API('2'),
   MANIFEST('3'),
   INITIALIZATION('4');

   public final char code;

   ConsentSource(char code) {
      this.code = code;
   }
}
