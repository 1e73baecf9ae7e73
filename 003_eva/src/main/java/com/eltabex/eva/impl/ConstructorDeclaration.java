package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

import java.lang.reflect.Modifier;

/**
 * Representing a constructor to be generated.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ConstructorDeclaration extends ArgumentsBuilder<ConstructorDeclaration>{
   
   /**
    * The type which is reference used by this declaration.
    */
   private final TypeReference type;
   
   /**
    * Modifiers of this constructor declaration.
    */
   private int modifiers = Modifier.PUBLIC;
   
   /**
    * Parameters of this constructor.
    */
   private ParameterBuilder[] parameters = new ParameterBuilder[0];
   
   /**
    * Containing names of the exception that can be thrown
    * by this constructor.
    */
   private String[] exceptionNames = new String[0];
   
   /**
    * Collection of annotations added to this declaration.
    */
   private AnnotationDeclaration[] annotations = new AnnotationDeclaration[0];
   
   
   /**
    * Creates an instance of constructor declaration for
    * the speciied type.
    */
   public ConstructorDeclaration(TypeReference type) {
      // The type is required since every name and the rendered output come from it.
      if(type == null){
         throw new IllegalArgumentException("[fAMCr1001]parameter null.");
      }
      this.type = type;
   }
   
   /**
    * Sets modifiers of the constructor requested.
    */
   public ConstructorDeclaration setModifiers(int modifiers){
      this.modifiers = modifiers;
      return this;
   }
   
   /**
    * Sets the parameters for this constructor.
    */
   public ConstructorDeclaration setParameters(ParameterBuilder... parameters){
      // A null array is rejected; an empty array means no parameters.
      if(parameters == null)
         throw new IllegalArgumentException("[fAMCr1002]parameter null.");
      this.parameters = parameters;
      return this;
   }
   
   /**
    * Sets the exceptions thrown by this constructor.
    */
   public ConstructorDeclaration setExceptions(ClassDeclaration... exceptions)
   {
      int lengthOfExceptions = exceptions.length;
      // The names replace any set before; setExceptions and setExceptionClasses never combine.
      this.exceptionNames = new String[exceptions.length];
      for(int index = 0 ; index < lengthOfExceptions ; index ++)
         this.exceptionNames[index] = exceptions[index].getName();
      return this;
   }
   
   /**
    * Sets the exception names for the exceptions thrown by this constructor.
    */
   public ConstructorDeclaration setExceptionClasses(Class<?> ... exceptions)
   {
      int lengthOfExceptions = exceptions.length;
      this.exceptionNames = new String[exceptions.length];
      // Class objects are turned into type names through BuilderUtil, so the throws clause names
      // them as that helper does.
      for(int index = 0 ; index < lengthOfExceptions ; index ++)
         this.exceptionNames[index] = BuilderUtil.getType(exceptions[index]).getName();
      return this;
   }
   
   /**
    * Sets the annotations for this declaration.
    */
   public ConstructorDeclaration setAnnotations(AnnotationDeclaration... annotations){
      this.annotations = annotations;
      return this;
   }
   
   @Override
   public void appendTo(StringBuilder sb, int indent)
   {
      // Order of output: annotations, modifiers, simple name, parameters, throws clause, then the
      // body from the inherited arguments.
      BuilderUtil.appendAnnotations(sb, indent, true, annotations);
      BuilderUtil.appendModifier(modifiers, sb);
      // A constructor is declared with its class's simple name, while getName gives the full name
      // used by calls.
      sb.append(type.getSimpleName()).append("(");
      BuilderUtil.appendArgs(sb, ", ", parameters);
      sb.append(")");
      // With no exceptions the throws clause is left out entirely.
      if(this.exceptionNames.length > 0){
         sb.append(" throws ");
         BuilderUtil.appendArgs(sb, ", ", this.exceptionNames);
      }
      BlockBuilder.writeBlock(sb, indent, arguments);
   }
   
   /**
    * Returns name of the declaring class.
    */
   public String getName(){
      return type.getName();
   }
   
   /**
    * Returns the simple name of the classe.
    */
   public String getSimpleName(){
      return type.getSimpleName();
   }
   
   /**
    * Returns names of exceptions thrown by this constructor.
    */
   public String[] getExceptionNames(){
      // The internal array is returned as is, so changes by the caller alter this declaration.
      return exceptionNames;
   }
   
   /**
    * Returns parameter builders of this constructor.
    */
   public ParameterBuilder[] getParameters(){
      // Also the internal array; ConstructorCall compares its length against the argument count.
      return parameters;
   }
   
   /**
    * Returns type of this definition.
    */
   public TypeReference getType(){
      return type;
   }
}
