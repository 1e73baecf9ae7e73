package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Constructor calls in the form generator are represented by the
 * objects of this builder.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ConstructorCall extends ArgumentsBuilder<ConstructorCall> implements ConstantValue, HasExceptionNames{
   
   /**
    * The constructor object defining the params and ths constructor
    * exceptions.
    */
   private final ConstructorDeclaration declaration;
   
   
   /** 
    * Containing the list of arguments supplied to the contructor call.
    */
   private final Object[] constructorArguments;
   
   /**
    * Creates an instance of constructor call with the specified name
    * arguments.
    */
   public ConstructorCall(ConstructorDeclaration declaration, Object... args) {
      // The argument count must match the declared parameter count exactly, e.g. two parameters
      // need two args; types are not checked.
      if(declaration.getParameters().length != args.length){
         throw new IllegalArgumentException("[fAMCn1001]");
      }
      this.declaration = declaration;
      // Kept apart from the inherited arguments list, which holds the body written after the call.
      this.constructorArguments = args;
   }
   
   
   /**
    * Creates an instance of constructor call builder for the specified constructor.
    */
   public ConstructorCall(Map<GenericUtil.TypeKey, GenericUtil.TypeValue> tvm, Constructor<?> constructor, Object... args) {
      // The declaration is rebuilt by reflection from the modifiers, the parameter types resolved
      // through tvm, and the declared exceptions.
      this(new ConstructorDeclaration(BuilderUtil.getType(constructor.getDeclaringClass()))
         .setModifiers(constructor.getModifiers())
         .setParameters(BuilderUtil.arrangeFunctionParameters(constructor.getDeclaringClass(), constructor.getGenericParameterTypes(), tvm))
         .setExceptionClasses(constructor.getExceptionTypes()),
         args);
      
   }
   
   /**
    * Appends the constructor call, followed by its body if any, in parentheses.
    */
   @Override
   public void appendTo(StringBuilder sb, int indent)
   {
      // The whole call is wrapped in parentheses so it can sit inside larger expressions, e.g.
      // (new Foo(a, b)).
      sb.append("(new ");
         sb.append(this.declaration.getName()).append("(");
         BuilderUtil.appendArgs(sb, ", ", BuilderUtil.VALUE_STRINGER, constructorArguments);
         sb.append(")");
         // A body is written only when arguments were added; without them the call has no block.
         if(arguments.size() > 0){
            BlockBuilder.writeBlock(sb, indent, arguments);
         }
         sb.append(")");
   }
   
   
   
   /**
    * Returns the type of this object builder.
    */
   @Override
   public TypeReference getType(){
      return declaration.getType();
   }
   
   /**
    * Returns names of the exception thrown by this constructor.
    */
   @Override
   public String[] getExceptionNames() {
      return declaration.getExceptionNames();
   }

   /**
    * @inheritDoc
    */
   @Override
   public String value() {
      // The constant text is the full rendered call at indent 0.
      return toString();
   }
}
